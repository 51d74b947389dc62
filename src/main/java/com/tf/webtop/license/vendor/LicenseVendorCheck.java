/*
 * Decides whether a license key is accepted. The key is decoded, with an alternate decoding as a
 * fallback, and four checks must then pass: the license type against the edition code, the product
 * and vendor codes against the nag name and vendor properties, a version beginning with "3", and,
 * for certain vendor codes, a level matching the configured nag level. Vendor codes beginning with
 * "9" count as trial. isOwnLicense is a separate test of the level code only.
 */
package com.tf.webtop.license.vendor;

import com.tf.registration.ActivationNag;
import com.tf.serial.Serial;
import com.tf.serial.SerialDecoder;
import com.tf.webtop.SystemProperties;

public class LicenseVendorCheck {
  private static final String TYPE_I = "I";
  private static final String TYPE_F = "F";
  private static final String TYPE_N = "N";
  private static final String TYPE_S = "S";
  private static final String PRODUCT_TO = "TO";
  private static final String PRODUCT_LIST = "HS/KH1/TOR/KH2/MSD/VBZ/COT/EPG/RVD/YPG/PSI/AVQ/NFR/PAC";
  private static final String LEVEL_O = "O";

  /**
   * The name comes from tfo.nag.name and defaults to "TF".
   */
  public static boolean isValid(String key) {
    return isValidWithName(key, getNagName());
  }
  
  public static boolean isValidWithName(String key, String name) {
    Serial s = SerialDecoder.decode(key);
    if (!s.isValid()) {
      s = SerialDecoder.decodeAlternate(key);
      if (!s.isValid()) {
          return false;
      }
    }

    // The checks short-circuit, so each later check runs only after the earlier ones pass.
    return
      checkLicenseType(s) &&
      checkProduct(s, name) &&
      isVersion3(s) &&
      checkNagLevel(s);
  }
  
  private static boolean isVersion3(Serial s) {
    if (s == null) {
      return false;
    }
    return s.getVersion().startsWith("3");
  }

  private static boolean checkLicenseType(Serial s) {
    if (s == null) {
      return false;
    }

    // Type codes are upper-cased before comparison, so "f" passes as "F". Edition codes other than
    // 0 to 4 reach the final false.
    if (SystemProperties.getInstance().getEditionCode() == 0) {
      // edition 0 accepts every license type
      return true;
    }
    else if (SystemProperties.getInstance().getEditionCode() == 1
          || SystemProperties.getInstance().getEditionCode() == 2) {
      // editions 1 and 2 accept 'F' and 'N' types
      if (s.getLicenseType().toUpperCase().equals(TYPE_F) ||
          s.getLicenseType().toUpperCase().equals(TYPE_N)) {
        return true;
      } else {
        return false;
      }
    }
    else if (SystemProperties.getInstance().getEditionCode() == 3) {
      // only 'I' type is valid
      if (s.getLicenseType().toUpperCase().equals(TYPE_I)) {
        return true;
      } else {
        return false;
      }
    }
    else if (SystemProperties.getInstance().getEditionCode() == 4) {
      // only 'S' type is valid
      if (s.getLicenseType().toUpperCase().equals(TYPE_S)) {
        return true;
      } else {
        return false;
      }
    }
    
    return false;
  }

  /**
   * Product "TO" is accepted only while the configured nag vendor is a trial vendor, and then only
   * with a listed vendor code. Any other product must equal name exactly before the vendor codes
   * are compared.
   */
  private static boolean checkProduct(Serial s, String name) {
    if (s == null) {
      return false;
    }
    String product = s.getProductCode();
    String vendor = s.getVendorCode();
    
    if (product.equals(PRODUCT_TO)) {
      if (!isNonTrialVendor(getNagVendor())) {
        // (vendor code must be a known product code)
        return isKnownProduct(vendor);
      }
      return false;
    }

    if (product.equals(name)) {
      return checkVendorMatch(vendor);
    }

    return false;
  }
  
  /**
   * This is a plain substring search over the slash-separated list, so a code matches wherever it
   * occurs. For example, "KH" is found inside "KH1".
   */
  private static boolean isKnownProduct(String suffix) {
    return PRODUCT_LIST.indexOf(suffix) > -1;
  }
  
  /**
   * With the default trial vendor "9TF", a suffix "9AB" passes and "ABC" fails. With a non-trial
   * nag vendor, only an exact match passes.
   */
  private static boolean checkVendorMatch(String suffix) {
    String vendor = getNagVendor();
    if (!isNonTrialVendor(vendor)) {
      if (!isNonTrialVendor(suffix)) {
        return true;
      }
    }
    else {
      // (it matches to nag vendor)
      if (suffix.equals(vendor)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * An empty string does not start with "9", so it counts as non-trial.
   */
  private static boolean isNonTrialVendor(String vendor) {
    // trial type should start with 9xx
    if (vendor.startsWith("9")) {
      return false;
    }
    // non-trial
    return true;
  }

  private static String getNagName() {
    String name = System.getProperty("tfo.nag.name", "TF");
    return name;
  }

  private static String getNagVendor() {
    String vendor = System.getProperty("tfo.nag.vendor", "9TF");
    return vendor;
  }

  /**
   * Uses only the primary decoding, with no alternate fallback. The level is compared
   * case-insensitively with "O".
   */
  public static boolean isOwnLicense(String key) {
    boolean result = false;
    Serial s = SerialDecoder.decode(key);

    if ((s != null) && (s.isValid())) {
      if (s.getLevel().toUpperCase().equals(LEVEL_O)) {
        result = true;
      }
    }

    return result;
  }

  /**
   * A null vendor code passes. String.matches needs the whole trimmed code to equal TFN, 9TF or
   * MAC. For those codes, the level is looked up by the tfo.nag.level property, which defaults to
   * "trial". A missing mapping rejects the key. All other vendor codes pass.
   */
  private static boolean checkNagLevel(Serial s) {
    String vendor = s.getVendorCode();
    if (vendor == null) return true;
    vendor = vendor.trim();
    if (vendor.matches("TFN|9TF|MAC")) {
      String nagLevel = System.getProperty("tfo.nag.level", "trial");
      String level = (String) ActivationNag.getProductCodes().get(nagLevel);

      return (level != null && level.equalsIgnoreCase(s.getLevel()));
    }
    return true;
  }
}
