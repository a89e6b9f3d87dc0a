/*
 * Wraps a DeviceScanner in a SideEffectDeviceScanner that also carries the given action.
 */
package com.renratro.diag.deviceinfo;

import com.renratro.diag.engine.util.Action1;

public abstract class DeviceScannerFactory {
   public static DeviceScanner withSideEffect(DeviceScanner scanner, Action1 action) {
      return new SideEffectDeviceScanner<>(scanner, action);
   }
}
