package com.tf.webtop.license.vendor;

import com.tf.common.manager.PropertyKeys;
import com.tf.serial.Serial;
import com.tf.serial.SerialDecoder;
import com.tf.webtop.license.LicenseProperties;

/**
 * The key check of the Linspire edition: the stored key must be a valid key of that vendor.
 */
public class LinspireVendorCheck {

    private LinspireVendorCheck() {
    }

    public static boolean isValid() {
        String key = LicenseProperties.getInstance().getStringValue(PropertyKeys.LICENSE_KEY);
        // With no stored key the check fails before any decoding.
        if (key == null) {
            return false;
        }
        Serial s = SerialDecoder.decode(key);
        // The vendor code must equal "LIN" exactly, including case.
        return s.isValid() && "LIN".equals(s.getVendorCode());
    }
}
