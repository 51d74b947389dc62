/*
 * Shows either an advance notice or an expiry notice for a time-limited license, depending on an
 * action code and a date string. handleAction picks the path. Action 0 shows a
 * TimeBombWarningDialog unless the "ATB_KEY_HIDE" system property is set. Action 1 shows a
 * two-button option dialog, may open a login page, and then exits the application. Both paths fill
 * a localized template through formatMessage, using the year, the localized month name and the day
 * parsed from the argument. Every resource lookup goes through getLocalizedString, which turns
 * missing keys into empty strings.
 */
package com.tf.webtop.license.timebomb;

import com.tf.common.debug.DebugLog;
import com.tf.common.util.TFSystemUtil;
import com.tf.webtop.SystemProperties;
import com.tf.webtop.ResourceManager;
import com.tf.webtop.license.TimeBombResources;
import com.tf.webtop.license.TimeBombWarningDialog;

import java.text.MessageFormat;
import java.util.MissingResourceException;

import javax.swing.JOptionPane;

/**
 * This is for ASP version time bomb.
 */
public class AspTimeBomb {
  private static final String YES_BUTTON_KEY = "ASPTimeBombYesButton";
  private static final String NO_BUTTON_KEY = "ASPTimeBombNoButton";
  private static final String INFORM_MESSAGE_KEY = "ASPTimeBombInformMessage";
  private static final String EXPIRE_MESSAGE_KEY = "ASPTimeBombExpireMessage";
  private static final String JANUARY_KEY = "JANUARY_MONTH";
  private static final String FEBRUARY_KEY = "FEBRURY_MONTH";
  private static final String MARCH_KEY = "MARCH_MONTH";
  private static final String APRIL_KEY = "APRIL_MONTH";
  private static final String MAY_KEY = "MAY_MONTH";
  private static final String JUNE_KEY = "JUNE_MONTH";
  private static final String JULY_KEY = "JULLY_MONTH";
  private static final String AUGUST_KEY = "AUGUST_MONTH";
  private static final String SEPTEMBER_KEY = "SEPTEMBER_MONTH";
  private static final String OCTOBER_KEY = "OCTOBER_MONTH";
  private static final String NOVEMBER_KEY = "NOVEMBER_MONTH";
  private static final String DECEMBER_KEY = "DECEMBER_MONTH";

  /**
   * Action codes other than 0 and 1 do nothing. arg must hold at least eight digits: the year in
   * the first four characters, the month in the next two and the day in the last two.
   */
  public static void handleAction(int actionType, String arg) {
    switch (actionType) {
      case 0 :
        // TimeBombWarningDialog writes and saves this property when its checkbox is ticked on OK.
        // While the property is set, the notice is skipped.
        if (SystemProperties.getInstance().getProperty("ATB_KEY_HIDE") == null) {
          String message = getLocalizedString(INFORM_MESSAGE_KEY);
          message = formatMessage(message, arg);
          new TimeBombWarningDialog(message).setVisible(true);
        }
        break;
      case 1 :
        String message = getLocalizedString(EXPIRE_MESSAGE_KEY);
        message = formatMessage(message, arg);
        // The result is the index of the chosen label, so 0 means the first (yes) button. Closing
        // the window returns JOptionPane.CLOSED_OPTION (-1), which opens nothing.
        if (showChoiceDialog(message, YES_BUTTON_KEY, NO_BUTTON_KEY) == 0) {
          openLoginPage();
        }
        // Runs whichever button was chosen, so an expiry notice always ends the application.
        SystemProperties.getInstance().exitApplication(0);
        break;
    }
  }

  /**
   * A dateStr shorter than eight characters throws StringIndexOutOfBoundsException. Non-digit
   * month or day text throws NumberFormatException. A month outside 1 to 12 leaves month null,
   * which MessageFormat prints as "null". For example, characters "07" at positions 4 to 5 select
   * the JULY_KEY lookup.
   */
  private static String formatMessage(String message, String dateStr) {
    String month = null;
    String year = dateStr.substring(0, 4);
    int monthInt = Integer.parseInt(dateStr.substring(4, 6));
    int date = Integer.parseInt(dateStr.substring(6, 8));

    switch (monthInt) {
      case 1 :
        month = getLocalizedString(JANUARY_KEY);
        break;
      case 2 :
        month = getLocalizedString(FEBRUARY_KEY);
        break;
      case 3 :
        month = getLocalizedString(MARCH_KEY);
        break;
      case 4 :
        month = getLocalizedString(APRIL_KEY);
        break;
      case 5 :
        month = getLocalizedString(MAY_KEY);
        break;
      case 6 :
        month = getLocalizedString(JUNE_KEY);
        break;
      case 7 :
        month = getLocalizedString(JULY_KEY);
        break;
      case 8 :
        month = getLocalizedString(AUGUST_KEY);
        break;
      case 9 :
        month = getLocalizedString(SEPTEMBER_KEY);
        break;
      case 10 :
        month = getLocalizedString(OCTOBER_KEY);
        break;
      case 11 :
        month = getLocalizedString(NOVEMBER_KEY);
        break;
      case 12 :
        month = getLocalizedString(DECEMBER_KEY);
        break;
    }

    // The parsed parts are only written to the debug log, and the caller gets an empty message.
    if (message == null) {
      if (DebugLog.enabled) {
        DebugLog.log("ASP TimeBomb", year + "year" + monthInt + "month" + date + "date"); //$NON-NLS-1$
      }
      return ""; //$NON-NLS-1$
    }

    // Placeholders {0}, {1} and {2} receive the year text, the month name and the day. The day is
    // an Integer, so it is number-formatted: "05" in the input prints as "5".
    message = MessageFormat.format(message, new Object[] { year, month, new Integer(date) });

    return message;
  }

  /**
   * Unlike the message text, the button labels are read straight from TimeBombResources, not
   * through getLocalizedString. label[0] is the preselected button.
   */
  private static int showChoiceDialog(String message, String label0, String label1) {
    String title = ResourceManager.getString("FrameTitleKey"); //$NON-NLS-1$
    String[] label = { TimeBombResources.getString(label0), TimeBombResources.getString(label1) };

    if (DebugLog.enabled) {
      DebugLog.log("ASP TimeBomb", "Label 1 = " + label0); //$NON-NLS-1$ //$NON-NLS-2$
      DebugLog.log("ASP TimeBomb", "Label 2 = " + label1); //$NON-NLS-1$ //$NON-NLS-2$
    }

    return JOptionPane.showOptionDialog(null, message, title, JOptionPane.DEFAULT_OPTION,
        JOptionPane.WARNING_MESSAGE, null, label, label[0]);
  }

  /**
   * The URL comes from the JVM system property tfo.login.page. If it is absent, nothing opens. Any
   * failure is caught and printed, so handleAction still goes on to exit.
   */
  private static void openLoginPage() {
    try {
      String page = System.getProperty("tfo.login.page"); //$NON-NLS-1$
      if (page == null) {
      	return;
      }
      TFSystemUtil.openUrl(page);
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * Returns an empty string, never null, for a null key, a missing resource or a null lookup
   * result.
   */
  private static String getLocalizedString(String key) {
    if (key == null) {
      if (DebugLog.enabled) {
        DebugLog.log("ASP Timebomb", "getResource() : key is null");
      }
      return ""; //$NON-NLS-1$
    }

    // Starting from "" means a thrown lookup leaves an empty result.
    String resource = ""; //$NON-NLS-1$
    try {
      resource = TimeBombResources.getString(key);
    } catch (MissingResourceException mre) {
      if (DebugLog.enabled) {
        DebugLog.log("ASP TimeBomb", " Missing resource for key = " + key); //$NON-NLS-1$ //$NON-NLS-2$
        mre.printStackTrace();
      }
    }
    if (resource == null)
      return ""; //$NON-NLS-1$

    return resource;
  }
}
