/*
 * Holds three distinct network-type codes and a check of the global airplane-mode setting.
 */
package com.renratro.diag.engine.util;

import android.content.Context;
import android.provider.Settings;

import androidx.annotation.NonNull;

public class NetworkUtil {
  private NetworkUtil() {}

  public static final int NETWORK_TYPE_2G = 222;
  public static final int NETWORK_TYPE_3G = 333;
  public static final int NETWORK_TYPE_4G = 444;

  public static boolean isAirplaneModeOn(final @NonNull Context context) {
    // A missing setting defaults to 0 and reads as off; any nonzero value means on.
    return Settings.Global.getInt(context.getContentResolver(),
        Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
  }
}
