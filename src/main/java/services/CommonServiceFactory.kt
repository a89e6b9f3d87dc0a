package services

import android.telephony.TelephonyManager
import com.renratro.titan.CommonService

/** Makes the telephony reader; [accurate] answers whether the radio technology may be read. */
class CommonServiceFactory(private val telephonyManager: TelephonyManager, private val accurate: () -> Any?) {
    fun get(): CommonService = CommonService(telephonyManager, accurate() == true)
}
