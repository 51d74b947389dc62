package com.tf.webtop.license.vendor;

import com.tf.serial.Serial;
import com.tf.serial.SerialDecoder;

/**
 * The key check of the desktop edition: a valid key of major version 3, whatever its user.
 */
public class DesktopVendorCheck {

    private DesktopVendorCheck() {
    }

    public static boolean isValid(String key) {
        Serial s = SerialDecoder.decode(key);
        // This is a prefix test, so "3.0" and also "30" pass. The user is not checked.
        return s.isValid() && s.getVersion().startsWith("3");
    }
}
