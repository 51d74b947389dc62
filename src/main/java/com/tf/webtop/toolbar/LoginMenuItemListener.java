/*
 * Keeps an SWT login menu item's text and icon in step with the login state. Login and session
 * events pick either the login or the logout name and icon path from the premium LoginAction.
 * applyLabel then runs UpdateMenuItemTask synchronously on the SWT display thread.
 */
package com.tf.webtop.toolbar;

import com.tf.common.net.login.LoginEvent;
import com.tf.common.net.login.LoginException;
import com.tf.common.net.login.LoginListener;
import com.tf.common.net.login.LoginSession;
import com.tf.common.swt.SwtManager;
import com.tf.webtop.WebtopSupport;
import com.tf.webtop.premium.abs.filemanager.LoginAction;

import org.eclipse.swt.widgets.MenuItem;

class LoginMenuItemListener implements LoginListener {
	public LoginMenuItemListener(TrayManager trayManager, MenuItem menuItem) {
		this.trayManager = trayManager;
		this.menuItem = menuItem;
	}

	public void refreshLabel(boolean isLoggedIn) {
		// Assumes the premium login action is a LoginAction; any other type raises
		// ClassCastException.
		LoginAction loginAction = (LoginAction)WebtopSupport.getInstance()
				.getPremium().getLoginManager().getLoginAction();
		String label, iconPath;

		if (isLoggedIn) {
			label = loginAction.getLogoutName();
			iconPath = loginAction.getLogoutIconPath();
		} else {
			label = loginAction.getLoginName();
			iconPath = loginAction.getLoginIconPath();
		}

		applyLabel(label, iconPath);
	}

	public void applyLabel(String label, String iconPath) {
		// syncExec blocks the calling thread until the SWT thread has updated the item.
		SwtManager.getInstance().getDisplay()
				.syncExec(new UpdateMenuItemTask(this, label, iconPath));
	}

	public void onLoginChanged(LoginEvent event) {
		// A failed login leaves the item unchanged.
		if (event.isSuccessful())
			refreshLabel(true);
	}

	public void onLogout(LoginEvent event) {
		refreshLabel(false);
	}

	public void onSessionStart(LoginSession session) throws LoginException {
		refreshLabel(session.isLoggedIn());
	}

	public void onSessionEnd(LoginSession session) throws LoginException {
	}

	MenuItem menuItem;
	final TrayManager trayManager;
}
