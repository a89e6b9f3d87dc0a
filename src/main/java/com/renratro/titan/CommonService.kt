package com.renratro.titan

import android.annotation.SuppressLint
import android.telephony.TelephonyManager
import com.renratro.titan.autodiagnostics.RadioTech

/**
 * Reads the data network's radio technology. Without the permission for it ([accurate] false) the
 * technology is UNKNOWN.
 */
class CommonService(private val telephonyManager: TelephonyManager, private val accurate: Boolean) {
    @SuppressLint("MissingPermission")
    fun radioTech(): RadioTech {
        if (!accurate) return RadioTech.UNKNOWN
        return when (telephonyManager.dataNetworkType) {
            TelephonyManager.NETWORK_TYPE_GPRS -> RadioTech.GPRS
            TelephonyManager.NETWORK_TYPE_EDGE -> RadioTech.EDGE
            TelephonyManager.NETWORK_TYPE_UMTS -> RadioTech.UMTS
            TelephonyManager.NETWORK_TYPE_CDMA -> RadioTech.CDMA
            TelephonyManager.NETWORK_TYPE_EVDO_0 -> RadioTech.EVDO_0
            TelephonyManager.NETWORK_TYPE_EVDO_A -> RadioTech.EVDO_A
            TelephonyManager.NETWORK_TYPE_HSDPA -> RadioTech.HSDPA
            TelephonyManager.NETWORK_TYPE_HSUPA -> RadioTech.HSUPA
            TelephonyManager.NETWORK_TYPE_HSPA -> RadioTech.HSPA
            TelephonyManager.NETWORK_TYPE_IDEN -> RadioTech.IDEN
            TelephonyManager.NETWORK_TYPE_EVDO_B -> RadioTech.EVDO_B
            TelephonyManager.NETWORK_TYPE_LTE -> RadioTech.LTE
            TelephonyManager.NETWORK_TYPE_EHRPD -> RadioTech.EHRPD
            TelephonyManager.NETWORK_TYPE_HSPAP -> RadioTech.HSPAP
            TelephonyManager.NETWORK_TYPE_GSM -> RadioTech.GSM
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> RadioTech.TD_SCDMA
            TelephonyManager.NETWORK_TYPE_IWLAN -> RadioTech.IWLAN
            TelephonyManager.NETWORK_TYPE_NR -> RadioTech.NR
            else -> RadioTech.UNKNOWN
        }
    }
}
