/*
 * Reads one hardware or connection detail chosen by kind, for DeviceInfos getters wrapped with
 * InfoGetter.fromSync. Every kind except 1 takes a Context.
 */
package com.renratro.diag.deviceinfo;

import android.content.Context;

import com.renratro.diag.deviceinfo.gps.GpsDeviceInfo;
import com.renratro.diag.deviceinfo.nfc.NfcDeviceInfo;
import com.renratro.diag.deviceinfo.storage.Storage;
import com.renratro.diag.deviceinfo.telephony.TelephonyInfo;
import com.renratro.diag.deviceinfo.wifi.WifiInfo;
import com.renratro.diag.engine.util.Function;
import com.renratro.diag.engine.util.Functions;

public final class HardwareInfoFunction implements Function {
   public final int kind;

   public HardwareInfoFunction(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object apply(Object input) {
      Object result;
      switch(this.kind) {
      // Kind 0 backs getNetworkOperatorName, and kind 4 backs getImei.
      case 0:
         result = TelephonyInfo.getNetworkOperatorName((Context)input);
         break;
      // Kind 1 alone takes a String path; sdCardCapacityResult reaches it through flatMap with the
      // SD card path rather than through fromSync.
      case 1:
         result = Storage.directoryStorageCapacity((String)input);
         break;
      case 2:
         result = GpsDeviceInfo.getGpsHwSupport((Context)input);
         break;
      case 3:
         result = NfcDeviceInfo.getDeviceInfo((Context)input);
         break;
      case 4:
         result = TelephonyInfo.getIMEI((Context)input);
         break;
      // Kind 5 and every kind above it read the Wi-Fi info.
      default:
         result = WifiInfo.getWifiInfo((Context)input);
      }

      return result;
   }

   @Override
   public final Function compose(Function next) {
      int kind = this.kind;
      return Functions.compose(this, next);
   }
}
