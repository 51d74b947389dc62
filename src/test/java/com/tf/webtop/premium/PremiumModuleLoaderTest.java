/*
 * Checks that PremiumModuleLoader.load picks the file-manager factory from the tfo.premium.mode
 * property. SMB gives the SMB factory and an SmbSession as the login session, no property gives
 * the NOS factory, and an unknown mode throws IllegalArgumentException.
 */
package com.tf.webtop.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tf.common.manager.ManagerBase;
import com.tf.common.net.login.smb.SmbSession;
import com.tf.webtop.WebtopApplicationManager;
import com.tf.webtop.premium.impl.nos.NosFileManagerFactory;
import com.tf.webtop.premium.impl.smb.SmbFileManagerFactory;

import org.junit.Test;

public class PremiumModuleLoaderTest {

    @Test
    public void theModeChoosesTheModuleAndItsSession() {
        ManagerBase.setInstance(new WebtopApplicationManager());
        System.setProperty("tfo.premium.mode", "SMB");
        assertEquals(SmbFileManagerFactory.class, PremiumModuleLoader.load().getClass());
        assertTrue(ManagerBase.getInstance().getLoginSession() instanceof SmbSession);
        // With the property cleared, the NOS module is the one loaded.
        System.clearProperty("tfo.premium.mode");
        assertEquals(NosFileManagerFactory.class, PremiumModuleLoader.load().getClass());
        System.setProperty("tfo.premium.mode", "ftp");
        try {
            PremiumModuleLoader.load();
            fail("an unknown mode loads nothing");
        } catch (IllegalArgumentException expected) {
        }
    }
}
