/*
 * Maps a numeric kind to one device reading, letting one class with an int field stand for every
 * reading that DeviceInfos offers. Kinds 0, 5, 13 and 21 cast their input to Action1 and are
 * wrapped in DeviceInfos with InfoGetter.from. Every other kind casts its input to Context and is
 * wrapped with InfoGetter.fromSync. A kind wrapped the wrong way fails with ClassCastException at
 * the cast.
 */
package com.renratro.diag.deviceinfo;

import android.content.Context;

import com.renratro.diag.deviceinfo.DataConnection.MobileDataConnection;
import com.renratro.diag.deviceinfo.bluetooth.BtDeviceInfo;
import com.renratro.diag.deviceinfo.brightness.BrightnessInfo;
import com.renratro.diag.deviceinfo.gps.GpsDeviceInfo;
import com.renratro.diag.deviceinfo.ramusage.RamUsageInfo;
import com.renratro.diag.deviceinfo.screentimeout.ScreenTimeoutInfo;
import com.renratro.diag.deviceinfo.storage.Storage;
import com.renratro.diag.deviceinfo.telephony.TelephonyInfo;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Function;
import com.renratro.diag.engine.util.Functions;

public final class DeviceInfoFunction implements Function {
   // Selects which device info source this function reads.
   public final int kind;

   public DeviceInfoFunction(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object apply(Object input) {
      Object result;
      switch(this.kind) {
      case 0:
         result = PackageInfo.getInstalledPackagesInfo((Action1)input);
         break;
      case 1:
         result = PackageInfo.getInstalledPackages((Context)input);
         break;
      // Kinds 3, 4 and 6 reach DeviceInfos helpers that build a success Result without reading the
      // Context they receive.
      case 3:
         result = DeviceInfos.masterSyncResult((Context)input);
         break;
      case 4:
         result = DeviceInfos.uptimeResult((Context)input);
         break;
      case 5:
         result = MobileDataConnection.isMobileDataConnected((Action1)input);
         break;
      case 6:
         result = DeviceInfos.osReleaseResult((Context)input);
         break;
      case 7:
         result = TelephonyInfo.getSimCountryMCC((Context)input);
         break;
      case 8:
         result = TelephonyInfo.getNetworkCountryMCC((Context)input);
         break;
      case 9:
         result = GpsDeviceInfo.getEnabledLocationProviders((Context)input);
         break;
      // Kind 10 goes through sdCardCapacityResult, which re-enters HardwareInfoFunction kind 1
      // with the SD card path.
      case 10:
         result = DeviceInfos.sdCardCapacityResult((Context)input);
         break;
      case 11:
         result = ScreenTimeoutInfo.getTimeout((Context)input);
         break;
      case 12:
         result = TelephonyInfo.getSimOperatorNumericName((Context)input);
         break;
      case 13:
         result = TelephonyInfo.getNetworkCellInfoList((Action1)input);
         break;
      // Kinds 14 and 15 are alternatives: getNetworkTypeInfo picks 14 when SDK_INT is above 29 and
      // 15 otherwise.
      case 14:
         result = TelephonyInfo.getDataNetworkType((Context)input);
         break;
      case 15:
         result = TelephonyInfo.getNetworkType((Context)input);
         break;
      case 16:
         result = DeviceInfos.rootCheckResult((Context)input);
         break;
      case 17:
         result = RamUsageInfo.getRamUsage((Context)input);
         break;
      case 18:
         result = BtDeviceInfo.getDeviceInfo((Context)input);
         break;
      case 19:
         result = BrightnessInfo.getDeviceInfo((Context)input);
         break;
      case 20:
         result = Wallpaper.isActive((Context)input);
         break;
      // Kind 21 does not scan yet; it returns an Action1 that starts the battery scan once that
      // action is given a Context.
      case 21:
         result = DeviceInfos.createBatteryScanAction((Action1)input);
         break;
      case 22:
         result = DeviceInfos.internalStorageResult((Context)input);
         break;
      case 23:
         result = GpsDeviceInfo.getGpsStatus((Context)input);
         break;
      case 24:
         result = TelephonyInfo.getSimOperatorName((Context)input);
         break;
      case 25:
         result = TelephonyInfo.getPhoneType((Context)input);
         break;
      case 26:
         result = TelephonyInfo.getNetworkOperatorNumericName((Context)input);
         break;
      case 27:
         result = MobileDataConnection.isRoaming((Context)input);
         break;
      case 28:
         result = Storage.hasSdCard((Context)input);
         break;
      // Kind 29, used by hasSimCard(), ends here, along with any kind that has no case of its own.
      default:
         result = TelephonyInfo.hasSimCard((Context)input);
      }

      return result;
   }

   @Override
   public final Function compose(Function next) {
      int kind = this.kind;
      return Functions.compose(this, next);
   }
}
