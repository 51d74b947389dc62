/*
 * Swing action that toggles login state. A logged-out user triggers the controller's login. A
 * logged-in user is logged out, after confirming through OfflineWarningDialog when the offline
 * warning setting is on. Its icon and name come from updateAppearance, with labels read lazily
 * from the login resource bundle.
 */
package com.tf.webtop.premium.abs.filemanager;

import com.tf.common.i18n.LocaleUtil;
import com.tf.common.manager.ManagerBase;
import com.tf.common.net.login.LoginController;
import com.tf.common.swing.IconLoader;
import com.tf.common.util.ResourceBundleLoader;
import com.tf.webtop.SystemProperties;
import com.tf.webtop.WebtopSupport;

import java.awt.event.ActionEvent;
import java.util.MissingResourceException;

import javax.swing.AbstractAction;

public class LoginAction extends AbstractAction{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Loaded on first use by getResourceString and then shared by all instances.
	 */
	private static ResourceBundleLoader resources = null;
	
	private static final void loadResources() {
		try {
			resources = ResourceBundleLoader.load("com.tf.webtop.resources.LoginResource", LocaleUtil.getCurrentLocale(), LoginAction.class.getClassLoader());
		}
		catch(MissingResourceException e) {
			// On a missing bundle, resources stays null.
			e.printStackTrace();
		}
	}
	
	private static final String getResourceString(String key) {
		if(resources == null) {
			loadResources();
		}
		
		return resources.getString(key);
	}
	
	
	//General Action
	@Override
    public void actionPerformed(ActionEvent ev){
	    
	    // The login model from ManagerBase must be non-null here.
	    boolean loggedIn = ManagerBase.getInstance().getLoginModel().isLoggedIn();
	    
		// The controller is requested with a null window.
		LoginController actionListener = WebtopSupport.getInstance().getPremium().getLoginManager().getLoginController(null);
		if (loggedIn) {
			if (SystemProperties.getInstance().isOfflineWarningShown()) {
				OfflineWarningDialog dialog = new OfflineWarningDialog();
				dialog.pack();
				dialog.setResizable(false);
				dialog.setLocationRelativeTo(null);
				dialog.setVisible(true);
				
				// Logout happens only on OK; Cancel or closing the dialog keeps the user logged
				// in, since result starts as RESULT_CANCEL.
				if (dialog.getResult() == OfflineWarningDialog.RESULT_OK) {
					actionListener.logout();
				} 
				
			} else {
				actionListener.logout();
			}
		} else {
			actionListener.login();
		}
	}

	public String getLoginIconPath() {
		return "com/tf/webtop/images/icon_login.png";
	}
	
	public String getLogoutIconPath() {
		return "com/tf/webtop/images/icon_logout.png";
	}
	
	public String getLoginName() {
		return getResourceString("IDS_LOGIN");
	}
	
	public String getLogoutName() {
		return getResourceString("IDS_LOGOUT");
	}
	
	public LoginAction() {
		// A new action starts in the logged-out look: the login icon and label.
		updateAppearance(false);
	}
	
	public void updateAppearance(boolean loggedIn) {
		String iconPath = null;
		String name = null;

		// The logged-in state shows the logout icon and label, because triggering the action then
		// logs out.
		if(loggedIn) {
			iconPath = getLogoutIconPath();
			name = getLogoutName();
		} else {
			iconPath = getLoginIconPath();
			name = getLoginName();
		}

		putValue(SMALL_ICON, IconLoader.getIcon(iconPath, LoginAction.class));
		putValue(NAME, name);
	}
	
}
