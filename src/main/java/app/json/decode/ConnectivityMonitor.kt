package app.json.decode

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import connectivity.ConnectivityUpdates
import connectivity.NetworkStateSource

// Holds the connectivity and telephony services and lazily computed network status values

class ConnectivityMonitor(
    val app: Context,
    val settings: PermissionChecker,
    val responseSerializer: ResponseSerializer
) {

    val permissionEntry = PermissionRequirement(0)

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
    val networkStateLazy = lazy(NetworkFactory(this, 0))

    val cellularStatus = lazy(NetworkFactory(this, 1))

    val networkStatus = lazy(NetworkFactory(this, 2))

    /** Network kind changes for the screens' offline dialog (BaseOfflineActivity). */
    val updates by lazy { ConnectivityUpdates(connectivityManager, networkStateLazy.value as NetworkStateSource) }

    /** Whether a SIM is in place and ready, so the cellular radio technology can be read. */
    fun hasSimCard(): Boolean = telephonyManager.simState == TelephonyManager.SIM_STATE_READY
}
