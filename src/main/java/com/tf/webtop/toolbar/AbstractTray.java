package com.tf.webtop.toolbar;

import com.tf.common.util.PlatformUtil;
import com.tf.webtop.CommandExecutor;
import com.tf.webtop.ThinkfreeOffice;
import com.tf.webtop.WebtopSupport;
import com.tf.webtop.premium.abs.filemanager.PremiumFileManagerFactory;

import java.awt.Point;

public abstract class AbstractTray {
	/**
	 * Lazily creates the single tray under the class lock. useSwtTray wins. Otherwise the
	 * tfo.tray.type property picks JFrameTray only for "jframe" in any case, and JdicTray when the
	 * property is unset or has any other value.
	 */
	public static AbstractTray getInstance() {
		synchronized (AbstractTray.class) {
			if (instance == null)
				if (ThinkfreeOffice.useSwtTray)
					instance = new TrayManager();
				else {
					String trayType = System.getProperty("tfo.tray.type", null);
					if (trayType == null)
						instance = new JdicTray();
					else if (trayType.equalsIgnoreCase("jframe"))
						instance = new JFrameTray();
					else
						instance = new JdicTray();
				}
		}

		return instance;
	}

	/**
	 * Initializes the tray.
	 */
	abstract void init();

	/**
	 * Builds the tray menu.
	 */
	abstract void buildMenu();

	/**
	 * Sets the tray icon to the image at the given path.
	 */
	abstract public void setIcon(String iconPath);

	/**
	 * Refreshes the tray.
	 */
	abstract public void refresh();

	/**
	 * Recreates tray icon
	 */
	public void rebuild() {
		// init must run before buildMenu, because buildMenu uses the frame or system tray that
		// init creates.
		init();
		buildMenu();
	}

	/**
	 * Reloads the tray icon through updateIcon().
	 */
	public void reloadIcon() {
		updateIcon();
	}

	/**
	 * Changes the tray icon image for the current premium state.
	 */
	public void updateIcon(){
		String iconPath = getIconPath(PremiumFileManagerFactory.isEnabled());
		setIcon(iconPath);
	}

	/**
	 * Uses the _24 file on Linux and the _16 file elsewhere. In premium mode the login manager's
	 * path replaces it.
	 */
	protected String getIconPath(boolean isPremium){
		String iconPath = null;

		if (PlatformUtil.isLinux()) {
			iconPath = "com/tf/webtop/images/thinkfree_24.png";
		} else {
			iconPath = "com/tf/webtop/images/thinkfree_16.png";
		}

		if (isPremium) {
			iconPath = WebtopSupport.getInstance().getPremium()
					.getLoginManager().getIconPath();
		}
		
		return iconPath;
	}
	
	/**
	 * Launches the given application with the given option.
	 */
	public void launch(String command, String option) {
		CommandExecutor.launchApplication(command, option);
	}

	public void onDisplay() {
	}

	protected boolean isLauncherVisible() {
		return true;
	}

    /**
     * The base tray reports no position; JdicTray overrides this.
     */
    public Point getLocation() {
        return null;
    }
	
	private static AbstractTray instance = null;
}
