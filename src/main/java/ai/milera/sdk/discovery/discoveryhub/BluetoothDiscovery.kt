/*
 * Collects nearby Bluetooth LE advertisements for 30 seconds and sends them to the API as one
 * BLUETOOTH batch. start stores the adapter, submits the scan start to the executor and schedules
 * cleanupAndSend for 30 seconds later. Scan callbacks turn each ScanResult into a BluetoothRequest
 * stored in tech12Map by device address, so a later sighting of a device replaces the earlier one.
 * cleanupAndSend stops scanning and posts what the map holds. stop shuts the executor down, which
 * drops the pending send, then stops scanning and reports completion.
 */
package ai.milera.sdk.discovery.discoveryhub

import ai.milera.sdk.api.BatchDiscoveryRequest
import ai.milera.sdk.api.BluetoothRequest
import ai.milera.sdk.api.DiscoveryRequestClass
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.utils.SdkLogs

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.os.Build

import java.util.UUID
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

internal class BluetoothDiscovery(
    private val apiConsumer: WixiApiConsumer,
    private val listener: BluetoothDiscoveryListener,
    private val executorService: ScheduledExecutorService
) {

    /**
     * Set by start and cleared by cleanup; null makes cleanup return early.
     */
    private var bluetoothAdapter: BluetoothAdapter? = null

    /**
     * Kept so that the same callback instance can later be passed to stopScan. It is written on
     * the executor thread, hence volatile.
     */
    @Volatile
    private var scanCallback: ScanCallback? = null

    interface BluetoothDiscoveryListener {
        fun onComplete(success: Boolean)
    }

    /**
     * Keyed by device address; filled by scan callbacks and read when the batch is built.
     */
    private val tech12Map = mutableMapOf<String, BluetoothRequest>()

    @SuppressLint("MissingPermission")
    private fun cleanup() {
        // Once cleanup has run, a second call does nothing, for example stop after the timed send.
        if (bluetoothAdapter == null) {
            return
        }
        if (bluetoothAdapter?.isDiscovering == true) {
            bluetoothAdapter?.cancelDiscovery()
        }
        // stopScan needs the exact callback that was given to startScan.
        scanCallback?.let { bluetoothAdapter?.bluetoothLeScanner?.stopScan(it) }
        scanCallback = null
        bluetoothAdapter = null
    }

    @SuppressLint("MissingPermission")
    private fun processScanResult(device: ScanResult) {
        val bluetoothDevice = device.device ?: return
        val rssi = device.rssi
        val deviceName = bluetoothDevice.name
        // The random-UUID fallback gives such a device a new map entry on every result.
        val address = bluetoothDevice.address ?: UUID.randomUUID().toString()

        val mapCharacteristic = mutableMapOf<String, String>()
        // isConnectable exists only from API 26, so older devices omit this characteristic.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val isConnectable = device.isConnectable
            mapCharacteristic["kCBAdvDataIsConnectable"] = isConnectable.toString()
        }

        val scanRecord = device.scanRecord
        scanRecord?.let { record ->
            val allMdBytesSparseArray = record.manufacturerSpecificData
            val allSize = allMdBytesSparseArray.size()
            if (allSize > 0) {
                var mdBytesString = ""
                // Each byte becomes two hex digits and a dot, so bytes 0x01,0xAB give "01.ab.".
                // All entries are concatenated into one string.
                for (sparseIndex in 0 until allSize) {
                    val value =
                        allMdBytesSparseArray.get(allMdBytesSparseArray.keyAt(sparseIndex))!!
                    for (byte in value) {
                        mdBytesString += "%02x.".format(byte)
                    }
                    // Only the first entry with at least two bytes yields a company identifier,
                    // built from its first two bytes in swapped order: 0x01,0xAB gives "ab01".
                    if (sparseIndex == 0 && value.size >= 2) {
                        val mdCompanyIdentifier =
                            "%02x".format(value[1]) + "%02x".format(value[0])
                        mapCharacteristic["kCBAdvDataManufacturerDataCompanyIdentifier"] =
                            mdCompanyIdentifier
                    }
                }
                mapCharacteristic["kCBAdvDataManufacturerDataHex"] = mdBytesString
            }

        }
        // Bond states map to connection labels; any other value sends a null state.
        val bondState = when (bluetoothDevice.bondState) {
            BluetoothDevice.BOND_NONE -> "disconnected"
            BluetoothDevice.BOND_BONDING -> "connecting"
            BluetoothDevice.BOND_BONDED -> "connected"
            else -> null
        }

        // Each characteristic becomes its own single-entry map, so the list holds one {key: value}
        // object per characteristic.
        val requestEnvironment = mapCharacteristic.map { mapOf(it.key to it.value) }

        val bluetoothRequest = BluetoothRequest(
            name = deviceName ?: "",
            state = bondState,
            rssi = rssi.toString(),
            advertisementData = requestEnvironment
        )

        // A later result for the same address overwrites the earlier one, so the batch carries the
        // latest sighting per device.
        tech12Map[address] = bluetoothRequest
    }

    private fun sendDataIfPresent() {
        // No batch is sent when nothing was seen.
        if (tech12Map.isEmpty()) {
            return
        }
        val requests = tech12Map.values.toList()
        val batchDiscoveryRequest = BatchDiscoveryRequest(
            tech12List = requests,
            requestClass = DiscoveryRequestClass.BLUETOOTH
        )
        apiConsumer.batch(batchDiscoveryRequest)
    }

    @SuppressLint("MissingPermission")
    fun start(bluetoothAdapter: BluetoothAdapter) {
        // Stored before scanning is submitted, so cleanup can act even if the scan task has not
        // yet run.
        this.bluetoothAdapter = bluetoothAdapter
        executorService.submit {
            startScanning(bluetoothAdapter, this)
        }
        // The 30-second window starts now, not when scanning actually begins on the executor.
        executorService.schedule({
            cleanupAndSend(this)
        }, 30, TimeUnit.SECONDS)
    }

    fun stop() {
        // shutdownNow drops the scheduled cleanupAndSend, so results gathered so far are not sent
        // on this path.
        executorService.shutdownNow()
        cleanup()
        // The listener is notified only here; the timed send path never calls onComplete.
        listener.onComplete(true)
    }

    internal companion object {
        fun startScanning(
            bluetoothAdapter: BluetoothAdapter,
            bluetoothDiscovery: BluetoothDiscovery
        ) {
            // If classic discovery is already running, no LE scan starts and scanCallback stays
            // null.
            if (bluetoothAdapter.isDiscovering) {
                SdkLogs.i("Tech_12", "Adapter is already discovering, don't need to start it.")
                return
            }
            bluetoothAdapter.bluetoothLeScanner.startScan(
                object : ScanCallback() {
                    override fun onBatchScanResults(results: List<ScanResult>) {
                        for (result in results) {
                            bluetoothDiscovery.processScanResult(result)
                        }
                    }

                    // Failures are only logged; the scheduled cleanupAndSend still runs later.
                    override fun onScanFailed(errorCode: Int) {
                        val failureReason = when (errorCode) {
                            ScanCallback.SCAN_FAILED_ALREADY_STARTED -> {
                                "ALREADY_STARTED"
                            }

                            ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> {
                                "REGISTRATION_FAILED"
                            }

                            ScanCallback.SCAN_FAILED_INTERNAL_ERROR -> {
                                "INTERNAL_ERROR"
                            }

                            ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED -> {
                                "FEATURE_UNSUPPORTED"
                            }

                            else -> {
                                "UNKNOWN"
                            }
                        }
                        SdkLogs.publishLog("Tech_12", "failureReason: $failureReason")
                    }

                    override fun onScanResult(callbackType: Int, result: ScanResult) {
                        bluetoothDiscovery.processScanResult(result)
                    }
                }.also { bluetoothDiscovery.scanCallback = it }
            )
        }

        /**
         * Scanning is stopped before the map is read, and then the collected results are sent
         * once.
         */
        fun cleanupAndSend(bluetoothDiscovery: BluetoothDiscovery) {
            bluetoothDiscovery.cleanup()
            bluetoothDiscovery.sendDataIfPresent()
        }
    }
}
