package com.tf.webtop.premium.impl.nos;

import com.tf.common.kong.KongWindow;
import com.tf.common.net.login.LoginController;
import com.tf.common.net.login.LoginEvent;
import com.tf.common.net.login.LoginListener;
import com.tf.common.net.login.LoginModel;
import com.tf.common.swing.IconLoader;
import com.tf.smartsave.SmartSaveManager;
import com.tf.webtop.BundleLoader;
import com.tf.webtop.SystemProperties;
import com.tf.webtop.premium.abs.filemanager.LoginAction;
import com.tf.webtop.premium.abs.filemanager.PremiumLoginManagerBase;
import com.tf.webtop.toolbar.AbstractTray;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The login of the online storage: the login action follows the login state, the tray icon
 * shows it, and a refused login is told to the user.
 */
public class NosLoginManager extends PremiumLoginManagerBase {

    protected LoginAction createLoginAction() {
        return new LoginAction();
    }

    protected LoginModel createLoginModel() {
        return new LoginModel();
    }

    protected LoginListener createLoginHandler(final LoginModel loginModel) {
        return new LoginListener() {
            public void onLoginChanged(LoginEvent event) {
                // Any change of login is handled as a completed login, so the action turns on and
                // smart save registers again.
                onLoginComplete(loginModel);
            }

            public void onLogout(LoginEvent event) {
                // A logout takes the action back to its logged-out appearance.
                onLoginInit();
            }
        };
    }

    protected LoginController createLoginController(LoginModel loginModel, KongWindow parent) {
        return new LoginController(loginModel, parent);
    }

    /** The login goes to the server, and smart save takes part in it. */
    protected void configureLogin(LoginModel loginModel) {
        // The login URL is the storage server's "/login" path.
        loginModel.setLoginUrl(NosFileManagerFactory.serverUrl("/login"));
        loginModel.addLoginEventListener(new com.tf.smartsave.LoginListener(SmartSaveManager.getInstance()));
    }

    /** Makes the controller, so that updateLogin has one to bring up to date. */
    protected void initLogin() {
        // The null parent makes the controller without a window.
        getLoginController(null);
    }

    /** The tray, which is there only when the program stays resident, shows the login state. */
    protected LoginListener createLoginListener() {
        return new LoginListener() {
            public void onLoginChanged(LoginEvent event) {
                // A login change and a logout refresh the tray icon the same way.
                onLogout(event);
            }

            public void onLogout(LoginEvent event) {
                // Without quick launch there is no tray to update.
                if (SystemProperties.getInstance().supportsQuickLaunch()) {
                    AbstractTray.getInstance().updateIcon();
                }
            }
        };
    }

    public void onLoginAttempt(LoginModel model) {
    }

    public void onLoginResult(LoginEvent event) {
    }

    public void onLoginNotice(LoginEvent event) {
        // The text is read on the calling thread. Only the dialog waits for the event dispatch
        // thread, because it is a Swing call.
        final String message = BundleLoader.getBundle("com.tf.webtop.resources.LoginResource").getString("IDS_LOGIN_REFUSED");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // A null parent centres the dialog on the screen. The title is the login name.
                JOptionPane.showMessageDialog(null, message, loginAction.getLoginName(), JOptionPane.WARNING_MESSAGE);
            }
        });
    }

    public void onLoginRequest(LoginModel model) {
    }

    protected Icon createLoginIcon() {
        return IconLoader.getIcon(loginAction.getLoginIconPath(), NosLoginManager.class);
    }

    protected void onLoginInit() {
        loginAction.updateAppearance(false);
    }

    /** A logged-in user's saves go through smart save. */
    protected void onLoginComplete(LoginModel model) {
        loginAction.updateAppearance(true);
        SmartSaveManager.getInstance().register();
    }
}
