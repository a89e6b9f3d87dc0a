/*
 * Each helper builds a fresh Bundle holding one int, one boolean or two booleans under the
 * caller's keys.
 */
package com.renratro.diag.engine.util;

import android.os.Bundle;

public class BundleUtil {
  public static Bundle bundleWithInt(String name, int value) {
    Bundle b = new Bundle();
    b.putInt(name, value);
    return b;
  }

  public static Bundle bundleWithBoolean(String name, boolean value) {
    Bundle b = new Bundle();
    b.putBoolean(name, value);
    return b;
  }

  public static Bundle bundleWithTwoBooleans(
      String name1, boolean value1, String name2, boolean value2) {
    Bundle b = new Bundle();
    // If name1 equals name2, the second put overwrites the first, leaving one entry holding
    // value2.
    b.putBoolean(name1, value1);
    b.putBoolean(name2, value2);
    return b;
  }
}
