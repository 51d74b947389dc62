/*
 * Shows the application in the desktop system tray through JDIC. init fetches the default
 * SystemTray and must run before buildMenu. buildMenu builds the popup menu, wraps it with an icon
 * and tooltip in a TrayIcon, registers that icon and hooks the popup to a hidden dialog shared by
 * all instances. Presses on the icon reach actionPerformed, which places and shows the popup and
 * treats two quick presses as a double click. Package tasks and listeners reach the private state
 * through the static accessors.
 */
package com.tf.webtop.toolbar;

import com.tf.common.control.notifier.NotificationTarget;
import com.tf.common.manager.ProductInfo;
import com.tf.common.swing.IconLoader;
import com.tf.common.util.PlatformUtil;
import com.tf.webtop.ResourceManager;
import com.tf.webtop.WebtopSupport;
import com.tf.webtop.launcher.LauncherComponent;
import com.tf.webtop.premium.abs.filemanager.PremiumFileManagerBase;
import com.tf.webtop.premium.abs.filemanager.PremiumFileManagerFactory;
import com.tf.webtop.premium.abs.filemanager.PremiumLoginManagerBase;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.jdesktop.jdic.tray.SystemTray;
import org.jdesktop.jdic.tray.TrayIcon;
import org.jdesktop.jdic.tray.internal.TrayIconService;

public class JdicTray extends AbstractTray implements ActionListener,
		NotificationTarget {

	@Override
	public void init() {
		systemTray = SystemTray.getDefaultSystemTray();
	}

	@Override
	public void buildMenu() {
		popupMenu = new JPopupMenu("Main");

		// Add launcher items
		if (isLauncherVisible()) {
			if (LauncherComponent.WRITE.isEnabled()) {
				JMenuItem writeItem = new JMenuItem(new LaunchAction(this, 2));
				popupMenu.add(writeItem);
			}

			if (LauncherComponent.CALC.isEnabled()) {
				JMenuItem calcItem = new JMenuItem(new LaunchAction(this, 1));
				popupMenu.add(calcItem);
			}

			if (LauncherComponent.SHOW.isEnabled()) {
				JMenuItem showItem = new JMenuItem(new LaunchAction(this, 3));
				popupMenu.add(showItem);
			}
		}

		// Add file manager items
		if (PremiumFileManagerFactory.isEnabled()) {
			PremiumFileManagerFactory fact = WebtopSupport.getInstance().getPremium();
			PremiumFileManagerBase fmManager = fact.getFileManagerBase();
			PremiumLoginManagerBase lgManager = fact.getLoginManager();

			JMenuItem fmItem = new JMenuItem(fmManager.getFileManager());
			// Inserted at index 0, with a separator at index 1, so the file manager heads the
			// popup above any launcher entries.
			popupMenu.add(fmItem, 0);
			popupMenu.add(new JPopupMenu.Separator(), 1);

			if (LauncherComponent.WRITE.isEnabled() || LauncherComponent.CALC.isEnabled()
					|| LauncherComponent.SHOW.isEnabled())
				popupMenu.addSeparator();

			popupMenu.add(lgManager.getLoginAction());
			popupMenu.add(fmManager.getOpenAction());
		}

		// Add settings item
		popupMenu.addSeparator();
		JMenuItem settingsItem = new JMenuItem(new SettingsAction(this));
		popupMenu.add(settingsItem);

		// Add exit item
		popupMenu.addSeparator();
		JMenuItem exitItem = new JMenuItem(new ExitAction(this));
		popupMenu.add(exitItem);

		String tooltip = ProductInfo.resolve(
				ResourceManager.getString("Tray_Tooltip_Header"));
		if (tooltip == null)
			tooltip = "ThinkFree Office";

		// SystemTray initializer
		trayIcon = new TrayIcon(createIcon(), tooltip, popupMenu);

		// Outside Mac the tray listens for presses itself; on Mac it does not register, so the
		// popup placement and double-click handling in actionPerformed are not wired up from here.
		if (!PlatformUtil.isMac()) {
			trayIcon.addActionListener(this);
		}
		systemTray.addTrayIcon(trayIcon);

		// Popup initializer
		attachPopup(popupMenu);
	}

	@Override
	public void setIcon(String iconPath) {
		// Does nothing until buildMenu has created the icon.
		if (trayIcon != null)
			trayIcon.setIcon(IconLoader.getIcon(iconPath, getClass()));
	}

	@Override
	public void refresh() {
	}

	private static URL getIconUrl(boolean premium) {
		String path = null;
		if (PlatformUtil.isLinux()) {
			path = "com/tf/webtop/images/thinkfree_24.png";
		} else {
			path = "com/tf/webtop/images/thinkfree_16.png";
		}
		// Linux gets the _24 image and other platforms the _16 one; getResource returns null if
		// the image is not on the classpath.
		ClassLoader loader = JdicTray.class.getClassLoader();
		return loader.getResource(path);
	}

	/**
	 * Creates the tray icon, decorated by the login manager when premium is
	 * enabled.
	 * 
	 * @return the tray icon.
	 */
	private Icon createIcon() {
		boolean premium = PremiumFileManagerFactory.isEnabled();
		URL url = getIconUrl(premium);
		Icon icon = new ImageIcon(url);
		if (premium) {
			PremiumLoginManagerBase loginManager = WebtopSupport.getInstance()
					.getPremium().getLoginManager();
			icon = loginManager.decorateIcon(icon);
		}
		return icon;
	}

	/**
	 * Attaches the popup menu to a hidden undecorated dialog that hides the
	 * menu when it loses focus.
	 *
	 */
	private void attachPopup(JPopupMenu menu) {
		// The dialog is static and created once, so every JdicTray shares it; later calls only add
		// more listeners to it.
		if (hiddenDialog == null) {
			hiddenDialog = new JDialog();
			hiddenDialog.setUndecorated(true);
		}

		if (menu != null) {
			// Forces the popup into its own native window instead of painting it inside the
			// dialog.
			menu.setLightWeightPopupEnabled(false);
			menu.addPopupMenuListener(new PopupHideListener(this));
			// Focus loss on the dialog hides the menu, and hiding the menu hides the dialog and
			// sends it back (PopupHideListener), so the two close together.
			hiddenDialog.addWindowFocusListener(new MenuFocusLostListener(
					this, menu));
		}
	}

	/**
	 * Determines if there is sufficient space to show the popup menu near the
	 * tray icon. It will show either above/below and right/left of it depending
	 * on if there's room, and make the adjustment accordingly.
	 *
	 */
	private void showPopupAt(Point point) {
		if (popupMenu != null) {
			Dimension dim = popupMenu.getPreferredSize();
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			// Flips the menu to the other side of the point when it would run off screen. With a
			// 1280-wide screen, a 200-wide menu and x=1200, 1200+200 > 1280, so x becomes 1000.
			// The same rule applies vertically, and point is changed in place.
			point.x = ((point.x + dim.width) > screen.width) ? point.x
					- dim.width : point.x;
			point.y = ((point.y + dim.height) > screen.height) ? point.y
					- dim.height : point.y;

			// The dialog is made visible now, but the popup is shown in a later Swing event by
			// ShowPopupTask, relative to the dialog's content pane.
			hiddenDialog.setVisible(true);
			SwingUtilities.invokeLater(new ShowPopupTask(this, point));
		}
	}

	/**
	 * Listens to the press notifications of the tray icon (through
	 * TrayIconService).
	 *
	 */
	public void actionPerformed(ActionEvent e) {
		// Only events carrying the PressAction command are handled; any other command is ignored.
		if (e.getActionCommand().equals(actionCommand)) {
			// Get the real location of the tray icon, and pass the absolute
			// location
			showPopupAt(((TrayIconService)e.getSource()).getLocationOnScreen());

			// A second press within the interval counts as a double click
			if ((e.getWhen() - lastClickTime) < DOUBLE_CLICK_INTERVAL) {
				if (PremiumFileManagerFactory.isEnabled())
					WebtopSupport.getInstance().getPremium()
							.runRefreshAction(false);
				else
					PrefsManager.getInstance().show();
			} else {
				lastClickTime = e.getWhen();
			}
		}
	}

    @Override
    public Point getLocation() {
        if (trayIcon == null)
            return null;
        else
            return trayIcon.getLocationOnScreen();
    }

	/**
	 * Package-level accessors for the listeners and tasks that act on this tray's private state.
	 */
	static JDialog getDialog() {
		return hiddenDialog;
	}

	static JPopupMenu getPopupMenu(JdicTray tray) {
		return tray.popupMenu;
	}

	static TrayIcon getTrayIcon(JdicTray tray) {
		return tray.trayIcon;
	}

	static SystemTray getSystemTray(JdicTray tray) {
		return tray.systemTray;
	}

	private JPopupMenu popupMenu = null;
	private SystemTray systemTray = null;
	private TrayIcon trayIcon = null;
	private static JDialog hiddenDialog = null;
	/**
	 * Zero until the first press, so the first press counts as a double click only if its event
	 * time is below 600.
	 */
	private long lastClickTime;
	private String actionCommand = "PressAction";
	private static final long DOUBLE_CLICK_INTERVAL = 600;
}
