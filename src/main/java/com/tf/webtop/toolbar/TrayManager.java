/*
 * Builds and runs the system-tray icon and its popup menu with SWT. init runs an InitShellTask
 * synchronously on the display thread, and buildMenu then creates the menu on the shell and the
 * tray item on the tray, so both fields must be set first. The static accessors at the end let the
 * task classes reach the shell, tray, menu and tray item. setIcon and refresh likewise go through
 * the display's syncExec, because SWT widgets may only be touched on the UI thread.
 */
package com.tf.webtop.toolbar;

import com.tf.common.control.notifier.Notifier;
import com.tf.common.manager.ManagerBase;
import com.tf.common.manager.ProductInfo;
import com.tf.common.net.login.LoginContext;
import com.tf.common.swt.SwtImages;
import com.tf.common.swt.SwtManager;
import com.tf.webtop.ResourceManager;
import com.tf.webtop.WebtopSupport;
import com.tf.webtop.launcher.LauncherComponent;
import com.tf.webtop.premium.abs.filemanager.PremiumFileManagerBase;
import com.tf.webtop.premium.abs.filemanager.PremiumFileManagerFactory;
import com.tf.webtop.premium.abs.filemanager.PremiumLoginManagerBase;

import java.awt.Point;

import javax.swing.Action;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;

public class TrayManager extends AbstractTray implements Notifier {
	/**
	 * Taken from the SwtManager singleton when the object is constructed; every task in this class
	 * runs through this display's syncExec.
	 */
	private Display display = SwtManager.getInstance().getDisplay();	// SWT Display
	private Shell shell;
	private Tray tray; 						// The Tray object
	private Menu menu;
	private TrayItem trayItem;				// The Tray Item in the Windows Tray
	
	@Override
	public void init() {
		// syncExec blocks until the task has finished on the display thread, so whatever the task
		// sets is in place when init returns.
		display.syncExec(new InitShellTask(this));
	}
	
	@Override
	public void buildMenu() {
    	// The menu's parent is the shell, so the shell must already be set, because SWT rejects a
    	// null parent.
    	menu = new Menu(shell, SWT.POP_UP);
        MenuItem trayMenuItem = null;
        
        // Launcher items are appended in the order Write, Calc, Show, and only for components that
        // are available while the launcher is visible.
        if (isLauncherVisible()) {
        	// If Write is available then add a Write MenuItem.
	        if (LauncherComponent.WRITE.isAvailable()) {
	    		trayMenuItem = new MenuItem(menu, SWT.PUSH);
	    		trayMenuItem.setText(ResourceManager.getString("Tray_Write"));
	    		trayMenuItem.setImage(SwtImages.createImage(display,
					        	"com/tf/webtop/images/icon_write.png", getClass() ) );
	    		// 2, 1 and 3 are the same command numbers that LaunchAction2 uses for Write, Calc
	    		// and Show.
	    		trayMenuItem.addSelectionListener(
					        			new CommandSelectionListener(this, 2));
	    	}
        	
	    	// If Calc is available then add a Calc MenuItem.
	    	if (LauncherComponent.CALC.isAvailable()) {
	    		trayMenuItem = new MenuItem(menu, SWT.PUSH);
	    		trayMenuItem.setText(ResourceManager.getString("Tray_Calc"));
	    		trayMenuItem.setImage(SwtImages.createImage(display,
					        	"com/tf/webtop/images/icon_calc.png", getClass() ) );
	    		trayMenuItem.addSelectionListener(
					        			new CommandSelectionListener(this, 1));
	    	}
	    	
	    	// If Show is available then add a Show MenuItem.
	    	if (LauncherComponent.SHOW.isAvailable()) {
	    		trayMenuItem = new MenuItem(menu, SWT.PUSH);
	    		trayMenuItem.setText(ResourceManager.getString("Tray_Show"));
	    		trayMenuItem.setImage(SwtImages.createImage(display,
					        	"com/tf/webtop/images/icon_show.png", getClass() ) );
	    		trayMenuItem.addSelectionListener(
					        			new CommandSelectionListener(this, 3));
	    	}
        }

    	// Premium file manager
		if (PremiumFileManagerFactory.isEnabled()) {
    		// Index 0 puts the file manager above the launcher items that were already appended,
    		// and the separator at index 1 follows it. For example, Write and Calc become File
    		// manager, separator, Write, Calc.
    		trayMenuItem = new MenuItem(menu, SWT.PUSH, 0);
	    	PremiumFileManagerFactory pfmFactory = WebtopSupport.getInstance().getPremium();
			PremiumFileManagerBase pfmBase = pfmFactory.getFileManagerBase();
    		trayMenuItem.setText((String) pfmBase.getFileManager().getValue(Action.NAME));
    		trayMenuItem.setImage(SwtImages.loadImage("com/tf/webtop/images/icon_file_manager.png", getClass()));
    		trayMenuItem.addSelectionListener(new ActionSelectionListener(this, pfmBase.getFileManager()));
    		new MenuItem(menu, SWT.SEPARATOR, 1);
    		// Login menuitem
    		if (isLauncherVisible() && (LauncherComponent.WRITE.isAvailable() || LauncherComponent.CALC.isAvailable() || LauncherComponent.SHOW.isAvailable())) {
    			new MenuItem(menu, SWT.SEPARATOR);
    		}
    		trayMenuItem = new MenuItem(menu, SWT.PUSH);
    		// Listener for login status and action
    		LoginMenuItemListener loginMenuItemListener = new LoginMenuItemListener(this, trayMenuItem);
    		LoginContext loginContext = ManagerBase.getInstance().getLoginContext();
    		loginContext.addListener(loginMenuItemListener);
    		// The new listener is given the current session right away, so the item reflects a
    		// login that happened before the menu was built.
    		loginMenuItemListener.onSessionStart(loginContext.getSession());
    		PremiumLoginManagerBase pmlBase = pfmFactory.getLoginManager();
    		// Selecting the item runs the premium login action. The listener above sets the item's
    		// label from the session state.
    		trayMenuItem.addSelectionListener(new ActionSelectionListener(this, pmlBase.getLoginAction()));
    		// My office menuitem
    		trayMenuItem = new MenuItem(menu, SWT.PUSH);
    		trayMenuItem.setText((String) pfmBase.getOpenAction().getValue(Action.NAME));
    		trayMenuItem.setImage(SwtImages.loadImage("com/tf/webtop/images/icon_my_office.png", getClass()));
    		trayMenuItem.addSelectionListener(new ActionSelectionListener(this, pfmBase.getOpenAction()));

		}
    	
    	// The Settings and Exit entries below are always present, each set off by a separator.
    	new MenuItem(menu, SWT.SEPARATOR);
    	
    	// Settings
		trayMenuItem = new MenuItem(menu, SWT.PUSH);
		trayMenuItem.setText(ResourceManager.getString("Tray_Settings"));
		trayMenuItem.setImage(SwtImages.createImage(display,
			        	"com/tf/webtop/images/icon_config.png", getClass() ) );
		trayMenuItem.addSelectionListener(new SettingsSelectionListener(this));
    	
    	new MenuItem(menu, SWT.SEPARATOR);
    	
    	// Exit
		trayMenuItem = new MenuItem(menu, SWT.PUSH);
		trayMenuItem.setText(ResourceManager.getString("Tray_Exit"));
		trayMenuItem.setImage(SwtImages.createImage(display,
			        	"com/tf/webtop/images/icon_exit.png", getClass() ) );
		// Exit goes through TrayMenuSelectionListener, while Settings uses its own
		// SettingsSelectionListener.
		trayMenuItem.addSelectionListener(new TrayMenuSelectionListener(this));
    	
    	// Create the TrayItem
    	trayItem = new TrayItem (tray, SWT.NONE);
    	String tooltip = ProductInfo.format(ResourceManager.getString("Tray_Tooltip_Header"));
    	// When ProductInfo.format returns null, the tooltip falls back to a fixed text.
    	tooltip = (tooltip != null) ? tooltip : "Desktop Suite";
    	trayItem.setToolTipText(tooltip);
    	
    	// Set the icon image
    	String iconPath = getIconPath(PremiumFileManagerFactory.isEnabled());
    	trayItem.setImage(SwtImages.createImage(display, iconPath, getClass()));
    	
    	// Handle menu detect events on the Tray.
    	Listener listener = new TrayClickListener(this);
    	// SWT sends MenuDetect when the platform asks for a context menu on the icon. The listener
    	// holds this manager so it can reach the menu.
    	trayItem.addListener(SWT.MenuDetect, listener);
    	
    	// By default, a ToolTip will be assigned to the tray icon.  Display as
    	// a ballon when visible.  TODO:  Is this the appropriate location to assign a ToolTip?
        ToolTip tip = new ToolTip(shell, SWT.BALLOON | SWT.ICON_INFORMATION);
        tip.setText("balloon title");
        tip.setMessage("balloon message");
        trayItem.setToolTip(tip);
	}
	
	@Override
	public void setIcon(String imagePath) {
		// Before buildMenu has created the tray item, the call does nothing.
		if (trayItem != null) {
			display.syncExec(new SetImageTask(this, imagePath));
		}
	}
	
	@Override
	public void refresh() {
		// Nothing is disposed until a tray has been set.
		if(tray != null){
			display.syncExec(new DisposeShellsTask(this));
		}
		
	}
	
	@Override
	public Point getLocation(){
		// Always returns null, so callers get no tray location from this class.
		return null;
	}

	public Tray setTray(Tray newTray) {
		tray = newTray;
		return tray;
	}

	public Display getDisplay() {
		return display;
	}

	public Shell setShell(Shell newShell) {
		shell = newShell;
		return shell;
	}

	public Shell getShell() {
		return shell;
	}

	public Menu getMenu() {
		return menu;
	}

	public TrayItem getTrayItem() {
		return trayItem;
	}

	public Tray getTray() {
		return tray;
	}

	// Accessors for the tasks that run on the display thread
	static Display getDisplay(TrayManager manager) {
		return manager.getDisplay();
	}

	static Tray setTray(TrayManager manager, Tray tray) {
		return manager.setTray(tray);
	}

	static Tray getTray(TrayManager manager) {
		return manager.getTray();
	}

	static Shell setShell(TrayManager manager, Shell shell) {
		return manager.setShell(shell);
	}

	static Shell getShell(TrayManager manager) {
		return manager.getShell();
	}

	static Menu getMenu(TrayManager manager) {
		return manager.getMenu();
	}

	static TrayItem getTrayItem(TrayManager manager) {
		return manager.getTrayItem();
	}
}
