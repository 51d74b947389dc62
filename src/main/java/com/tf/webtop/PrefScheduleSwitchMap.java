/*
 * Maps each BootUpdatePolicy constant's ordinal to a fixed case number from 1 to 4.
 */
package com.tf.webtop;

import com.tf.webtop.pref.BootUpdatePolicy;

/** Maps each schedule constant to its switch case number. */
class PrefScheduleSwitchMap {
  /**
   * Slots for constants without an assignment stay 0.
   */
  static final int[] scheduleCases = new int[BootUpdatePolicy.values().length];

  static {
    // Each assignment has its own try, so a constant missing at runtime leaves only its slot at 0
    // and does not stop class initialization.
    try {
      scheduleCases[BootUpdatePolicy.AT_BOOTING.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      scheduleCases[BootUpdatePolicy.AT_EACH_STARTUP.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      scheduleCases[BootUpdatePolicy.WEEKLY.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      scheduleCases[BootUpdatePolicy.MONTHLY.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
  }
}
