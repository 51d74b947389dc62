/*
 * Ties SmartSave to login events: a successful login runs the manager's sync, and checkLogin
 * vetoes a login by throwing LoginException when the registered handler is a SmartSaveManager
 * whose cache could not be cleared, emptying UploadQueue before it throws.
 */
package com.tf.smartsave;

import com.tf.common.net.login.LoginEventListener;
import com.tf.common.net.login.LoginException;
import com.tf.common.net.login.LoginInfo;
import com.tf.common.net.login.LoginResult;
import com.tf.io.StoreHandler;
import com.tf.io.StoreHandlerRegistry;

public class LoginListener implements LoginEventListener {

	private SmartSaveManager manager;

	public LoginListener(SmartSaveManager manager) {
		this.manager = manager;
	}

	@Override
	public void onLogin(LoginResult result) {
		if (result.isSucceeded()) {
			manager.sync();
		}
	}

	@Override
	public void onLogout(LoginResult result) {

	}

	@Override
	public void onLoginError(LoginInfo info) throws LoginException {

	}

	@Override
	public void checkLogin(LoginInfo info) throws LoginException {
		StoreHandler smartSave = StoreHandlerRegistry.getHandler();
		// A handler of any other type passes the check without any action.
		if (smartSave instanceof SmartSaveManager) {
			if (!((SmartSaveManager) smartSave).clearCache()) {
				UploadQueue.getInstance().clear();
				throw new LoginException(ResourceStrings.getString(ResourceStrings.IDS_SMARTSAVE_DLG_WARNING_MSG));
			}
		}
	}
}
