package com.renratro.titan.autodiagnostics

/**
 * A mobile radio technology. The names are compared with the device's network type string, so
 * they follow Android's network type names.
 */
enum class RadioTech {
    GPRS, EDGE, UMTS, CDMA, EVDO_0, EVDO_A, HSDPA, HSUPA, HSPA, IDEN, EVDO_B, LTE, EHRPD, HSPAP,
    GSM, TD_SCDMA, IWLAN, NR, UNKNOWN
}
