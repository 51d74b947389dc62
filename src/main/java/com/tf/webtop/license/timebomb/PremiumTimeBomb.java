/*
 * Shows a modal PremiumTimeBombDialog with an inform or expire message and opens a download page
 * when its first button is chosen. An expire action then exits the application whichever button
 * was pressed. The dialog methods block until the user closes the dialog, because it is modal, and
 * then read its recorded result.
 */
package com.tf.webtop.license.timebomb;

import com.tf.common.util.ImageUtil;
import com.tf.common.util.TFSystemUtil;
import com.tf.webtop.SystemProperties;
import com.tf.webtop.license.TimeBombResources;

import java.awt.Component;

public class PremiumTimeBomb {
  private static final String TITLE_KEY = "PremiumTimeBombTitle";
  private static final String YES_BUTTON_KEY = "PremiumTimeBombYesButton";
  private static final String NO_BUTTON_KEY = "PremiumTimeBombNoButton";
  private static final String INFORM_MESSAGE_KEY = "PremiumTimeBombInformMessage";
  private static final String EXPIRE_MESSAGE_KEY = "PremiumTimeBombExpireMessage";
  private static final String PREMIUM_IMAGE_PATH = "com/tf/webtop/images/premium_timebomb.gif";

  private static final int INFORM_ACTION = 0;
  private static final int EXPIRE_ACTION = 1;

  public static void handleAction(int actionType, String arg) {
    switch (actionType) {
      case INFORM_ACTION :
        if (showInformDialog() == 0) {
          openDownloadPage();
        }
        break;
      case EXPIRE_ACTION :
        if (showExpireDialog() == 0) {
          openDownloadPage();
        }
        SystemProperties.getInstance().exitApplication(0);
        break;
    }
  }

  /**
   * setVisible blocks here because the dialog is modal. getResult is read only after a button or
   * the window frame closes it. Closing through the frame keeps the default result of 1.
   */
  private static int showExpireDialog() {
    String message = TimeBombResources.getString(EXPIRE_MESSAGE_KEY);
    PremiumTimeBombDialog dialog = new PremiumTimeBombDialog(message);
    dialog.pack();
    ImageUtil.centerWindow(dialog, (Component) null);
    dialog.setVisible(true);
    return dialog.getResult();
  }

  private static int showInformDialog() {
    String message = TimeBombResources.getString(INFORM_MESSAGE_KEY);
    PremiumTimeBombDialog dialog = new PremiumTimeBombDialog(message);
    dialog.pack();
    ImageUtil.centerWindow(dialog, (Component) null);
    dialog.setVisible(true);
    return dialog.getResult();
  }

  /**
   * The URL comes from the system property tfo.premium.download.page. If it is missing, nothing
   * opens. Errors are caught and printed so that the exit step can follow.
   */
  private static void openDownloadPage() {
    try {
      String page = System.getProperty("tfo.premium.download.page");
      if ( page == null) {
      	return;
      }
      TFSystemUtil.openUrl(page);
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }
}
