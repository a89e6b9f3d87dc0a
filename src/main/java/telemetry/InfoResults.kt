package telemetry

import com.renratro.diag.deviceinfo.InfoGetter
import retry.Getters

/** A report's getter as the report's JSON (DeviceInfoMapper kinds 6-17). */
object InfoResults {
    @JvmStatic
    fun from(getter: InfoGetter<*>): InfoGetter<Any> = Getters.asJson(getter)
}
