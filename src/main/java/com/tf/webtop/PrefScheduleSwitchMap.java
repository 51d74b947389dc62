package com.tf.webtop;

import com.tf.webtop.pref.CheckSchedule;

/** Maps each schedule constant to its switch case number. */
class PrefScheduleSwitchMap {
  static final int[] scheduleCases = new int[CheckSchedule.values().length];

  static {
    try {
      scheduleCases[CheckSchedule.AT_BOOTING.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      scheduleCases[CheckSchedule.AT_EACH_STARTUP.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      scheduleCases[CheckSchedule.WEEKLY.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      scheduleCases[CheckSchedule.MONTHLY.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
  }
}
