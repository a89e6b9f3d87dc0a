package app.json.decode

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import com.renratro.titan.TitanApp

// Holds the connectivity and telephony services and lazily computed network status values

class ConnectivityMonitor(
    val app: TitanApp,
    val settings: LoggedOutResult,
    val responseSerializer: ResponseSerializer
) {

    val connectivityState = ConnectivityState(0)

    /**
     * These casts assume the platform returns these exact service types; a missing service would
     * throw at construction.
     */
    val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val telephonyManager = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    /**
     * The three status values share one workflow type and differ only by index; each one runs on
     * its first access.
     */
    val wifiStatus = lazy(ProvisionWorkflow(this, 0))

    val cellularStatus = lazy(ProvisionWorkflow(this, 1))

    val networkStatus = lazy(ProvisionWorkflow(this, 2))

}
