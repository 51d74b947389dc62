package com.tf.webtop.premium.impl.smb;

import com.tf.common.net.login.LoginModel;
import com.tf.common.net.login.smb.SmbSession;
import com.tf.webtop.premium.abs.filemanager.PremiumLoginManagerBase;
import com.tf.webtop.premium.abs.kotakji.KotakjiServer;
import com.tf.webtop.premium.impl.nos.NosFileManagerFactory;
import com.tf.webtop.premium.impl.nos.NosLoginManager;
import com.tf.webtop.premium.impl.smb.kotakji.SmbKotakjiLogin;

/**
 * The premium module of SMB storage (mode smb): as the online storage's, but the session is the
 * SMB one that the local bridge fills in from what the web page hands it.
 */
public class SmbFileManagerFactory extends NosFileManagerFactory {

    protected PremiumLoginManagerBase createLoginManager() {
        // Only the model differs. The tray, smart save and refusal notice behave as for the online
        // storage.
        return new NosLoginManager() {
            protected LoginModel createLoginModel() {
                return new SmbLoginModel();
            }
        };
    }

    protected KotakjiServer createStorage(boolean toLaunch) {
        return new SmbKotakjiLogin(toLaunch);
    }

    public String getServerName() {
        return "smb";
    }

    /** A login whose session, before a login and after a logout, is an SMB session. */
    static class SmbLoginModel extends LoginModel {
        SmbLoginModel() {
            // Set here so that an SMB session is there before the first login.
            setSession(new SmbSession());
        }

        public void logout() {
            super.logout();
            // This comes after super.logout, so the SMB session is what remains, whatever the base
            // logout left.
            setSession(new SmbSession());
        }
    }
}
