/*
 * Presents the tray menu as the menu bar of an ordinary window rather than as a system tray icon.
 * init must run before buildMenu, because buildMenu assumes the frame exists. buildMenu puts the
 * launcher, premium file-manager, settings and exit entries into one menu. It then queues
 * ShowFrameTask to show and pack the window on the Swing event thread. setIcon and refresh do
 * nothing here, and getLocation returns null.
 */
package com.tf.webtop.toolbar;

import com.tf.common.control.notifier.NotificationTarget;
import com.tf.common.manager.ProductInfo;
import com.tf.webtop.ResourceManager;
import com.tf.webtop.WebtopSupport;
import com.tf.webtop.launcher.LauncherComponent;
import com.tf.webtop.premium.abs.filemanager.PremiumFileManagerBase;
import com.tf.webtop.premium.abs.filemanager.PremiumFileManagerFactory;
import com.tf.webtop.premium.abs.filemanager.PremiumLoginManagerBase;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class JFrameTray extends AbstractTray implements ActionListener,
		NotificationTarget {

	@Override
	public void init() {
		frame = new JFrame("ThinkFree Tray");
		// Closing this window ends the whole JVM.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	@Override
	public void buildMenu() {
		JMenu menu = new JMenu("Menu");

		// Add launcher items
		if (isLauncherVisible()) {
			if (LauncherComponent.WRITE.isEnabled())
				menu.add(new JMenuItem(new LaunchAction2(this, 2)));
			if (LauncherComponent.CALC.isEnabled())
				menu.add(new JMenuItem(new LaunchAction2(this, 1)));
			if (LauncherComponent.SHOW.isEnabled())
				menu.add(new JMenuItem(new LaunchAction2(this, 3)));
		}

		// Add file manager items
		if (PremiumFileManagerFactory.isEnabled()) {
			PremiumFileManagerFactory fact = WebtopSupport.getInstance().getPremium();
			PremiumFileManagerBase fmManager = fact.getFileManagerBase();
			PremiumLoginManagerBase lgManager = fact.getLoginManager();

			// The file manager item goes to index 0 and a separator to index 1, ahead of any
			// launcher items already added, so it heads the menu.
			menu.add(new JMenuItem(fmManager.getFileManager()), 0);
			menu.add(new JPopupMenu.Separator(), 1);

			// This extra separator between the launcher block and the login and open entries
			// appears only when at least one launcher component is enabled.
			if (LauncherComponent.WRITE.isEnabled() || LauncherComponent.CALC.isEnabled()
					|| LauncherComponent.SHOW.isEnabled())
				menu.addSeparator();

			menu.add(lgManager.getLoginAction());
			menu.add(fmManager.getOpenAction());
		}

		// Add settings item
		menu.addSeparator();
		menu.add(new JMenuItem(new SettingsAction2(this)));

		// Add exit item
		menu.addSeparator();
		menu.add(new JMenuItem(new ExitAction2(this)));

		String tooltip = ProductInfo.resolve(
				ResourceManager.getString("Tray_Tooltip_Header"));
		if (tooltip == null)
			tooltip = "ThinkFree Office";
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(menu);
		frame.setJMenuBar(menuBar);

		SwingUtilities.invokeLater(new ShowFrameTask(this));
	}

	@Override
	public void setIcon(String iconPath) {
	}

	@Override
	public void refresh() {
	}

	public void actionPerformed(ActionEvent e) {
	}

	static JFrame getFrame(JFrameTray tray) {
		return tray.frame;
	}

	private JFrame frame;

	@Override
	public Point getLocation() {
		return null;
	}
}
