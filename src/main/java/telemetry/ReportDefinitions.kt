package telemetry

import android.os.Build
import android.os.Environment
import com.renratro.diag.deviceinfo.DeviceInfos
import com.renratro.diag.deviceinfo.InfoGetter
import retry.Getters
import app.retry.MappingFunction
import android.content.Context
import com.renratro.diag.engine.util.Action1
import com.renratro.diag.engine.util.Function
import com.renratro.diag.engine.util.Result
import tallazo.DeviceInfoMapper

internal object ReportDefinitions {

    val basicReport: HekaReport = HekaReport(DeviceInfoMapper(6), emptySet())

    /**
     * BLUETOOTH_SCAN is a runtime permission only from API 31, so older devices use a different
     * mapper with no permission needed.
     */
    val bluetoothReport: HekaReport =
            if (Build.VERSION.SDK_INT >= 31)
                HekaReport(DeviceInfoMapper(12), setOf("android.permission.BLUETOOTH_SCAN"))
            else
                HekaReport(DeviceInfoMapper(13), emptySet())

    val networkReport: HekaReport = HekaReport(DeviceInfoMapper(14), emptySet())

    val locationStateReport: HekaReport = HekaReport(DeviceInfoMapper(15), emptySet())

    /**
     * READ_PHONE_STATE is only demanded from API 30; below that, this report runs with no
     * permission check.
     */
    val phoneStateReport: HekaReport = HekaReport(DeviceInfoMapper(16),
            if (Build.VERSION.SDK_INT >= 30) permissionSet("android.permission.READ_PHONE_STATE") else emptySet())

    val deviceReport: HekaReport = HekaReport(DeviceInfoMapper(17), emptySet())

    val phoneReport: HekaReport =
            HekaReport(DeviceInfoMapper(7), permissionSet("android.permission.READ_PHONE_STATE"))

    val batteryReport: HekaReport = HekaReport(DeviceInfoMapper(8), emptySet())

    val displayReport: HekaReport = HekaReport(DeviceInfoMapper(9), emptySet())

    val locationReport: HekaReport =
            HekaReport(DeviceInfoMapper(10), permissionSet("android.permission.ACCESS_FINE_LOCATION"))

    val storageAccessReport: HekaReport =
            HekaReport(DeviceInfoMapper(11), permissionSet("android.permission.READ_EXTERNAL_STORAGE"))

    val mediaDirectories: List<String> = listOf(
            Environment.DIRECTORY_PICTURES,
            Environment.DIRECTORY_MOVIES,
            Environment.DIRECTORY_MUSIC,
            Environment.DIRECTORY_DCIM,
            Environment.DIRECTORY_DOCUMENTS,
            Environment.DIRECTORY_DOWNLOADS
    )

    /**
     * Names given here become the keys of the JSON output, while the asJson entries contribute
     * their own fields unnamed.
     */
    val identityInfoGetters = arrayListOf(
            DeviceInfos.getSyncStatus() withName "autoSync",
            DeviceInfos.isRoaming() withName "isRoaming",
            Getters.asJson(DeviceInfos.getDeviceMakeModel()),
            Getters.asJson(DeviceInfos.getOsBuildInfo()),
            Getters.asJson(DeviceInfos.getBrightness()),
            DeviceInfos.getBootUptime() withName "lastRestartTime",
            InfoGetter.from(MappingFunction(0) as Function<Action1<Result<Any?>>, Action1<Context>>) withName "advertisingId",
            DeviceInfos.getImei() withName "imei"
    )

    val deviceInfoGetters = listOf(
            Getters.asJson(DeviceInfos.getDeviceMakeModel()),
            Getters.asJson(DeviceInfos.getOsBuildInfo()),
            InfoGetter.from(MappingFunction(0) as Function<Action1<Result<Any?>>, Action1<Context>>) withName "advertisingId",
            InfoGetter.fromSync(ReportMapper(1) as Function<Context, Result<Any?>>) withName "displayAppVersion"
    )

    val networkInfoGetters = arrayListOf(
            DeviceInfos.getNetworkOperatorName() withName "networkOperatorName",
            DeviceInfos.getNetworkOperatorNumericName() withName "networkOperatorNumericName",
            DeviceInfos.getNetworkCountryMcc() withName "networkCountryMCC",
            DeviceInfos.getSimOperatorName() withName "simOperatorName",
            DeviceInfos.getSimOperatorNumericName() withName "simOperatorNumericName",
            DeviceInfos.getSimCountryMcc() withName "simCountryMCC",
            DeviceInfos.getNetworkTypeInfo() withName "networkType",
            DeviceInfos.getPhoneType() withName "phoneType"
    )

    val storageInfoGetters = arrayListOf(
            DeviceInfos.getInternalStorage() withName "internalStorage",
            DeviceInfos.getSdCardInfo() withName "externalStorage",
            DeviceInfos.hasSdCard() withName "hasSDCard"
    )

    /**
     * Below API 23 permissions are granted at install time, so no runtime check is needed and the
     * set is empty.
     */
    fun permissionSet(vararg permissions: String): Set<String> {
        return if (Build.VERSION.SDK_INT < 23)
            emptySet()
        else
            permissions.toSet()
    }

}

/**
 * Only a shorthand for Getters.named, kept private to this file.
 */
private infix fun InfoGetter<*>.withName(name: String) =
        Getters.named(this, name)
