/*
 * Runs a Bluetooth scan as a blocking Callable, guarded by permission and adapter checks. call()
 * returns false without scanning when any required permission is missing, the device has no
 * adapter, or Bluetooth is off. Otherwise it starts BluetoothDiscovery on the default adapter and
 * waits on a one-shot latch until the discovery calls onComplete, cancel() drains the latch, or 45
 * seconds pass. The discovery is stopped on every exit path once scanning has begun.
 */
package ai.milera.sdk.discovery.discoveryhub.task

import ai.milera.sdk.api.DiscoveryRequestClass
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.discoveryhub.BluetoothDiscovery
import ai.milera.sdk.discovery.utils.SdkLogs
import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class BluetoothTask(
    private val context: Context,
    apiConsumer: WixiApiConsumer
) : DiscoveryTask, BluetoothDiscovery.BluetoothDiscoveryListener {
    /**
     * BLUETOOTH_CONNECT only exists as a runtime permission from Android 12 (API S), so it is
     * required only there; every entry in the combined set must be granted.
     */
    companion object {
        private val platformSpecificPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setOf(Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            emptySet()
        }
        private val requiredPermissions = setOf(
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) + platformSpecificPermissions
    }

    private val countDownLatch: CountDownLatch = CountDownLatch(1)
    private val bluetoothDiscovery: BluetoothDiscovery

    init {
        // Each task builds its own pool of 16 scheduled threads and hands it to
        // BluetoothDiscovery, which receives it at construction.
        val executorService: ScheduledExecutorService = Executors.newScheduledThreadPool(16);
        bluetoothDiscovery = BluetoothDiscovery(apiConsumer, this, executorService)
    }

    override val discoveryClass: List<DiscoveryRequestClass>
        get() = listOf(DiscoveryRequestClass.BLUETOOTH)

    override fun toString(): String {
        return "Tech_12: count=" + countDownLatch.count
    }

    /**
     * The success flag is ignored; any completion releases call(), and the count check makes
     * repeat calls harmless.
     */
    override fun onComplete(success: Boolean) {
        if (countDownLatch.count > 0) {
            countDownLatch.countDown()
        }
    }

    /**
     * The lint warning is suppressed because the loop below returns before any adapter call unless
     * every permission in requiredPermissions is granted.
     */
    @SuppressLint("MissingPermission")
    override fun call(): Boolean {
        SdkLogs.publishLog("Tech_12", "started")

        for (i in requiredPermissions) {
            // The first missing permission ends the call; the log lists the whole required set,
            // not the one that failed.
            if (ContextCompat.checkSelfPermission(context, i) != PackageManager.PERMISSION_GRANTED) {
                SdkLogs.publishLog("Tech_12",
                    "Skipping Bluetooth discovery since the app doesn't have all of " +
                            "the required permissions granted (" + requiredPermissions + ")"
                )
                return false
            }
        }

        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null) {
            SdkLogs.publishLog(
                "Tech_12", "Skipping Bluetooth discovery since the device doesn't " +
                        "have Bluetooth capability"
            )
            return false
        }
        // An adapter that exists but is switched off is skipped the same way as a missing one,
        // returning false.
        if (!bluetoothAdapter.isEnabled) {
            SdkLogs.publishLog(
                "Tech_12", "Skipping Bluetooth discovery since Bluetooth is not enabled"
            )
            return false
        }

        var success = true

        // A timeout or an interrupt leaves success true; only another exception from start or
        // await makes call() return false.
        try {
            bluetoothDiscovery.start(bluetoothAdapter)
            countDownLatch.await(45, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            SdkLogs.e("Tech_12", "was interrupted", e)
        } catch (e: Exception) {
            success = false
            SdkLogs.e("Tech_12", "encountered exception", e)
        } finally {
            // Stops the scan after success, timeout, interrupt or exception alike.
            bluetoothDiscovery.stop()

            if (countDownLatch.count == 0L) {
                SdkLogs.publishLog("Tech_12", "completed successfully")
            } else {
                SdkLogs.publishLog("Tech_12", "completed with unfinished job(s)")
            }
        }

        return success
    }

    /**
     * Stops the scan and drains the latch so a blocked call() returns without waiting out the 45
     * seconds.
     */
    override fun cancel() {
        bluetoothDiscovery.stop()
        while (countDownLatch.count > 0) {
            countDownLatch.countDown()
        }
    }
}
