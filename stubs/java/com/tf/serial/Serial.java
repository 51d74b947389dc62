/*
 * Stand-in for the maker's serial-key library (com.tf.serial), which is not available: a
 * decoded key. This stand-in holds no key format, so no key it decodes is ever valid.
 */
package com.tf.serial;

public class Serial {

    Serial() {
    }

    /** Always false: no key passes this build's licence checks. */
    public boolean isValid() {
        return false;
    }

    public String getLevel() {
        return "";
    }

    public String getLicenseType() {
        return "";
    }

    public String getProductCode() {
        return "";
    }

    public String getVendorCode() {
        return null;
    }

    public String getVersion() {
        return "";
    }
}
