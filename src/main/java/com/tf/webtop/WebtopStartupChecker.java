package com.tf.webtop;

import com.tf.common.help.SaveAsState;
import com.tf.common.manager.LicenseState;
import com.tf.common.manager.ManagerBase;
import com.tf.registration.ActivationNag;
import com.tf.webtop.license.LicenseFile;
import com.tf.webtop.license.Timebomb;

public class WebtopStartupChecker {
  private String licenseKey;

  /**
   * Static, so the one-time setup runs once per JVM across all instances.
   */
  static boolean initialized = false;

  WebtopStartupChecker() {

  }

  /**
   * Construct
   * @param licenseKey
   */
  public WebtopStartupChecker(String licenseKey) {
    this.licenseKey = licenseKey;
  }

  /**
   * 시작 시 필요한 초기화와 라이선스 확인을 수행한다
   */
  public void startup() {

    // Only the resource and debug-warning setup run once. Timebomb, license and profile steps run
    // on every call.
    if (!initialized) {
      // force init
      ResourceManager.getInstance();

      // check warning
      boolean debugWarning = false;
      String debugWarningString = System.getProperty("tfo.debug.warning", "true");
      if (!debugWarningString.equalsIgnoreCase("false")) {
        debugWarning = true;
      }
      // the debug warning is switched off regardless of the property
      if (false && SystemProperties.getInstance().isDebugEnabled()) {
        new Thread(new DebugWarningTask(this)).start();
      }
      initialized = true;
    }

    // timebomb
    Timebomb.check();

    if (SystemProperties.isActive()) {
      // check license
      checkLicense();

      boolean isTrial = LicenseState.getInstance().isTrialLicense();
      // The nag needs both a trial license and tfo.activation.check=true, and the property
      // defaults to false.
      boolean checkActivation = Boolean.parseBoolean(System.getProperty("tfo.activation.check", "false"));

      // show nag message if needed
      if (isTrial && checkActivation) {
        ActivationNag.showNagIfNeeded();
      }
    }

    // determ profile owner
    ProfileManager.getInstance().determProfileOwner();
  }

  /**
   * License를 체크하고 저장 가능 여부를 정한다
   */
  private void checkLicense() {
    // With a license file, saving is enabled only for trial or subscription licenses. Without one,
    // it is always enabled.
    if (ManagerBase.usesLicenseFile()) {
      // check license
      LicenseFile.getInstance().checkLicense();

      boolean trialLicense = LicenseState.getInstance().isTrialLicense();
      boolean subscriptionLicense = LicenseState.getInstance().isSubscriptionLicense();
      // descide save permission
      SaveAsState.setEnabled(trialLicense || subscriptionLicense);
      return;
    }

    // the result is not used here
    LicenseFile.isAppEnabled(licenseKey);

    // saving is always allowed here
    SaveAsState.setEnabled(true);
  }

  /**
   *
   * @return initialized
   */
  public static boolean isInitialized() {
    return initialized;
  }
}
