/*
 * Static factories for device-info getters. Each method packs a reading into a small Function
 * (DeviceInfoFunction, HardwareInfoFunction, PackageInfoFunction, HashMapContextFunction or a
 * lambda) and wraps it with InfoGetter.fromSync, or with InfoGetter.from where the function's
 * input is a callback. The same class also holds the static helpers that those Function and
 * Action1 classes call back into, so the kind numbers used here must match the switch cases in
 * those classes. Lists of packages or directories become one getter per item, merged by
 * InfoGetter.successSequence.
 */
package com.renratro.diag.deviceinfo;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.renratro.diag.deviceinfo.appusage.AppUsage;
import com.renratro.diag.deviceinfo.storage.Storage;
import com.renratro.diag.deviceinfo.wifi.WifiInfo;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.ListUtil;
import com.renratro.diag.engine.util.Result;
import com.renratro.diag.execution.Interval;
import com.renratro.diag.execution.Schedulers;
import com.renratro.diag.hardware.battery.BatteryMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class DeviceInfos {
   public static InfoGetter hasSdCard() {
      return InfoGetter.fromSync(new DeviceInfoFunction(28));
   }

   public static InfoGetter getInstalledPackagesInfo() {
      return InfoGetter.from(new DeviceInfoFunction(0));
   }

   public static InfoGetter isMobileDataConnected() {
      return InfoGetter.from(new DeviceInfoFunction(5));
   }

   /**
    * Returns the Action1 that PackageInfo builds for this package; PackageInfoFunction kind 0
    * calls this, and its result is wrapped by InfoGetter.from.
    */
   public static Action1 packageInfoAction(String packageName, Action1 action) {
      return PackageInfo.getPackageInfo(packageName, action);
   }

   /**
    * Appends a getter for the package to the caller's list; ListAppender kind 1 calls this once
    * for each name.
    */
   public static void addPackageInfo(List list, String packageName) {
      list.add(getPackageInfo(packageName));
   }

   public static InfoGetter getSdCardInfo() {
      return InfoGetter.fromSync(new DeviceInfoFunction(10));
   }

   public static void addDirectoryInfo(List list, String directory) {
      list.add(getDirectoryInfo(directory));
   }

   public static InfoGetter getInternalStorage() {
      return InfoGetter.fromSync(new DeviceInfoFunction(22));
   }

   public static InfoGetter getDeviceMakeModel() {
      // Make and model are read here, when the getter is built, rather than inside the wrapped
      // function.
      HashMap map = new HashMap();
      map.put("make", Build.MANUFACTURER);
      map.put("model", Build.MODEL);
      return InfoGetter.fromSync(new HashMapContextFunction(map, 1));
   }

   public static InfoGetter hasSimCard() {
      return InfoGetter.fromSync(new DeviceInfoFunction(29));
   }

   public static InfoGetter getBatteryScan() {
      return InfoGetter.from(new DeviceInfoFunction(21));
   }

   public static InfoGetter getPhoneType() {
      return InfoGetter.fromSync(new DeviceInfoFunction(25));
   }

   public static InfoGetter getBootUptime() {
      return InfoGetter.fromSync(new DeviceInfoFunction(4));
   }

   public static InfoGetter getRamUsage() {
      return InfoGetter.fromSync(new DeviceInfoFunction(17));
   }

   public static InfoGetter getImei() {
      return InfoGetter.fromSync(new HardwareInfoFunction(4));
   }

   public static InfoGetter getBrightness() {
      return InfoGetter.fromSync(new DeviceInfoFunction(19));
   }

   /**
    * ListAppender kind 1 turns each name into its own getter in the local list, and
    * successSequence combines them into one getter.
    */
   public static InfoGetter getPackageInfos(List packageNames) {
      ArrayList getters = new ArrayList();
      ListUtil.forEach(packageNames, new ListAppender(getters, 1));
      return InfoGetter.successSequence(getters);
   }

   public static InfoGetter getSimOperatorName() {
      return InfoGetter.fromSync(new DeviceInfoFunction(24));
   }

   public static InfoGetter getNetworkTypeInfo() {
      // Example: SDK_INT 30 selects kind 14 (getDataNetworkType), while SDK_INT 29 or lower
      // selects kind 15 (getNetworkType).
      return Build.VERSION.SDK_INT > 29?InfoGetter.fromSync(new DeviceInfoFunction(14)):InfoGetter.fromSync(new DeviceInfoFunction(15));
   }

   public static void startBatteryScan(Action1 action, Context context) {
      // A new BatteryMonitor is made for each scan and captured by the callback, so the same
      // instance that started is the one stopped.
      BatteryMonitor monitor = new BatteryMonitor(context);
      // The callback is given the main scheduler, and it casts whatever it receives to Result.
      monitor.startScan(Schedulers.main(), result -> stopBatteryScan(monitor, action, (Result) result));
   }

   public static InfoGetter getNetworkOperatorName() {
      return InfoGetter.fromSync(new HardwareInfoFunction(0));
   }

   public static void stopBatteryScan(BatteryMonitor monitor, Action1 action, Result result) {
      // The monitor is stopped before the result is forwarded, so it is already stopped when the
      // caller's action runs.
      monitor.stopScan();
      action.execute(result);
   }

   public static InfoGetter getRootStatus() {
      return InfoGetter.fromSync(new DeviceInfoFunction(16));
   }

   public static InfoGetter getGpsStatus() {
      return InfoGetter.fromSync(new DeviceInfoFunction(23));
   }

   public static InfoGetter getSimOperatorNumericName() {
      return InfoGetter.fromSync(new DeviceInfoFunction(12));
   }

   public static InfoGetter getNetworkOperatorNumericName() {
      return InfoGetter.fromSync(new DeviceInfoFunction(26));
   }

   public static Action1 createBatteryScanAction(Action1 action) {
      // The returned action starts a battery scan with the Context it receives.
      return context -> startBatteryScan(action, (Context) context);
   }

   public static InfoGetter getOsBuildInfo() {
      // Values are captured when this method is called, and the SDK level is stored as text: 30
      // becomes "30". A null DISPLAY would become the string "null" through String.valueOf.
      HashMap map = new HashMap();
      map.put("versionRelease", Build.VERSION.RELEASE);
      map.put("versionCodename", Build.VERSION.CODENAME);
      map.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
      map.put("baseBandVersion", Build.getRadioVersion());
      map.put("buildNumber", String.valueOf(Build.DISPLAY));
      return InfoGetter.fromSync(new HashMapContextFunction(map, 0));
   }

   public static InfoGetter getSimCountryMcc() {
      return InfoGetter.fromSync(new DeviceInfoFunction(7));
   }

   public static InfoGetter getWifiInfo() {
      return InfoGetter.fromSync(new HardwareInfoFunction(5));
   }

   public static InfoGetter getPackageInfo(String packageName) {
      return InfoGetter.from(new PackageInfoFunction(packageName, 0));
   }

   public static InfoGetter getAppUsageForDays(int days) {
      // Works like ParameterizedFunction kind 0: the day count is captured, and the callback
      // supplied at run time goes to AppUsage with it.
      return InfoGetter.from(action -> getAppUsage(days, (Action1) action));
   }

   public static InfoGetter getOsRelease() {
      return InfoGetter.fromSync(new DeviceInfoFunction(6));
   }

   public static Action1 getAppUsage(int days, Action1 action) {
      return AppUsage.getAppsUsageForLastXDays(days, action);
   }

   public static InfoGetter getBluetoothInfo() {
      return InfoGetter.fromSync(new DeviceInfoFunction(18));
   }

   public static InfoGetter getNfcInfo() {
      return InfoGetter.fromSync(new HardwareInfoFunction(3));
   }

   public static InfoGetter getEnabledLocationProviders() {
      return InfoGetter.fromSync(new DeviceInfoFunction(9));
   }

   public static InfoGetter isRoaming() {
      return InfoGetter.fromSync(new DeviceInfoFunction(27));
   }

   public static InfoGetter getDirectoryInfo(String directory) {
      // Kind 1 of PackageInfoFunction makes this a directory lookup rather than a package lookup.
      return InfoGetter.from(new PackageInfoFunction(directory, 1));
   }

   public static InfoGetter getDirectoryInfos(List directories) {
      ArrayList getters = new ArrayList();
      // ListAppender kind 0 turns each directory string into a getDirectoryInfo getter.
      ListUtil.forEach(directories, new ListAppender(getters, 0));
      return InfoGetter.successSequence(getters);
   }

   public static InfoGetter getInstalledPackages() {
      return InfoGetter.fromSync(new DeviceInfoFunction(1));
   }

   public static InfoGetter getScreenTimeout() {
      return InfoGetter.fromSync(new DeviceInfoFunction(11));
   }

   public static InfoGetter getSyncStatus() {
      return InfoGetter.fromSync(new DeviceInfoFunction(3));
   }

   public static InfoGetter isWallpaperActive() {
      return InfoGetter.fromSync(new DeviceInfoFunction(20));
   }

   public static InfoGetter getNetworkCountryMcc() {
      return InfoGetter.fromSync(new DeviceInfoFunction(8));
   }

   public static InfoGetter getGpsHwSupport() {
      return InfoGetter.fromSync(new HardwareInfoFunction(2));
   }

   public static InfoGetter getNetworkCellInfoList() {
      return InfoGetter.from(new DeviceInfoFunction(13));
   }

   public static InfoGetter getWifiNetworks(Interval interval) {
      // The interval is captured and passed through to WifiInfo when the callback arrives.
      return InfoGetter.from(action -> wifiNetworksAction(interval, (Action1) action));
   }

   public static Result masterSyncResult(Context context) {
      // The Context is unused; the result is the global automatic-sync switch read from
      // ContentResolver.
      return Result.success(ContentResolver.getMasterSyncAutomatically());
   }

   public static Action1 wifiNetworksAction(Interval interval, Action1 action) {
      return WifiInfo.getAvailableWifiNetworks(interval, action);
   }

   public static Result uptimeResult(Context context) {
      // Milliseconds since boot, counting deep sleep, taken from SystemClock.elapsedRealtime.
      return Result.success(SystemClock.elapsedRealtime());
   }

   /**
    * Both methods ignore the Context and wrap the given map as a success Result.
    */
   public static Result mapAsResult(HashMap map, Context context) {
      return Result.success(map);
   }

   public static Result mapAsSuccess(HashMap map, Context context) {
      return Result.success(map);
   }

   public static Result osReleaseResult(Context context) {
      return Result.success(Build.VERSION.RELEASE);
   }

   public static Result internalStorageResult(Context context) {
      // Reads the capacity of the app's private files directory, passed as an absolute path
      // string.
      return Storage.directoryStorageCapacity(context.getFilesDir().getAbsolutePath());
   }

   public static Result sdCardCapacityResult(Context context) {
      // HardwareInfoFunction kind 1 casts its input to String and reads that directory's capacity,
      // so flatMap feeds it the SD card path; "No sdcard" is the message handed to toResult.
      return Storage.sdCardPath(context).toResult("No sdcard").flatMap(new HardwareInfoFunction(1));
   }

   public static void fetchDirectoryInfo(String directory, Action1 action, Context context) {
      // The Context is not used; the lookup is driven only by the directory and the callback.
      Storage.getStandardDirectoryInfoAsync(directory, action);
   }

   public static Action1 directoryInfoAction(String directory, Action1 action) {
      // The returned Action1 expects a Context as input, and only then starts the directory
      // lookup.
      return context -> fetchDirectoryInfo(directory, action, (Context) context);
   }

   public static Result rootCheckResult(Context context) {
      // A new RootCheck is created on each call.
      return Result.success(new RootCheck(context).isRooted());
   }
}
