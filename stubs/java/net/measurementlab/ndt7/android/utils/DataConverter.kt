// Part of the ndt7 client stand-in (see NDTTest).
package net.measurementlab.ndt7.android.utils

import net.measurementlab.ndt7.android.models.ClientResponse
import java.util.Locale

object DataConverter {
    /** The client's throughput in megabits per second, with two decimals. */
    @JvmStatic
    fun convertToMbps(response: ClientResponse): String {
        val micros = response.appInfo.elapsedTime
        val mbps = if (micros <= 0) 0.0 else response.appInfo.numBytes * 8 / micros
        return String.format(Locale.US, "%.2f", mbps)
    }
}
