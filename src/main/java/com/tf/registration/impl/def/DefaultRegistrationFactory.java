/*
 * Picks the hardware-bound registration actor for the running platform. It also builds a wizard
 * shower that opens the activation dialog on a first page chosen from the flags and from whether
 * the store records the EULA as accepted.
 */
package com.tf.registration.impl.def;

import com.tf.common.util.PlatformUtil;
import com.tf.registration.RegistrationActor;
import com.tf.registration.RegistrationFactory;
import com.tf.registration.actor.dmidecode.DmiDecodeActor;
import com.tf.registration.actor.dmidecode.LinuxDmiActor;
import com.tf.registration.actor.dmidecode.MacDmiActor;
import com.tf.registration.actor.dmidecode.WindowsDmiActor;
import com.tf.registration.RegistrationResources;
import com.tf.registration.wizard.ActivationPage;
import com.tf.registration.wizard.EulaPage;
import com.tf.registration.wizard.ExpirePage;
import com.tf.registration.wizard.WizardDialog;
import com.tf.registration.wizard.WizardHost;

import java.io.IOException;

/**
 * The registration of the desktop builds: the DMI actor of this platform (dmidecode on Arm) and
 * the activation wizard in a dialog.
 */
public class DefaultRegistrationFactory extends RegistrationFactory {

    /**
     * The checks run in order: Windows, then Mac, then an os.arch starting with "aarch64" or "arm"
     * (for example "armv7l"). Any other system gets the Linux actor.
     */
    protected RegistrationActor createActor() {
        if (PlatformUtil.isWindows()) {
            return new WindowsDmiActor();
        } else if (PlatformUtil.isMac()) {
            return new MacDmiActor();
        } else if (System.getProperty("os.arch", "").startsWith("aarch64") || System.getProperty("os.arch", "").startsWith("arm")) {
            return new DmiDecodeActor();
        }
        return new LinuxDmiActor();
    }

    protected WizardShower createWizardShower(final RegistrationActor actor, final boolean showTrial,
            final boolean showExpire, int mode) {
        return new WizardShower() {
            public void show(boolean modal) {
                boolean eulaAccepted = false;
                try {
                    // A store that cannot be read leaves eulaAccepted false, so the wizard then
                    // starts at the EULA page.
                    eulaAccepted = actor.getSerialStore().isEulaAccepted();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                WizardDialog wizard = new WizardDialog(actor);
                wizard.setHost(new WizardHost(RegistrationResources.getString("SID_REGISTRATION_WINDOW_TITLE")));
                // Expiry takes precedence. Otherwise showTrial or an unaccepted EULA opens the
                // EULA page. For example, showExpire false, showTrial false and EULA accepted go
                // straight to ActivationPage.
                wizard.navigate(showExpire ? ExpirePage.class
                        : showTrial || !eulaAccepted ? EulaPage.class : ActivationPage.class, null);
                wizard.setVisibleState(true);
            }
        };
    }
}
