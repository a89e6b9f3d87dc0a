/*
 * Takes one snapshot of the API consumer's devices and tips and turns it into a DevicePollResult.
 * Each raw device is copied field by field into a new WixiDevice; its params are reduced to a map
 * of strings, and an ip entry in that map is copied to ipAddress. Tips are converted through
 * SharedState.toWixiTips. A null device list or tip list gives an empty list, so both lists in the
 * result are never null.
 */
package ai.milera.sdk.managementhub

import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.WixiDevice

import java.util.concurrent.Callable

/**
 * Reads the current devices and tips from the API consumer and converts them to SDK models.
 */
internal class DevicePollCallable(private val apiConsumer: WixiApiConsumer) :
        Callable<DevicePollResult> {
    override fun call(): DevicePollResult {
        // Read once into a local so the logging and the mapping both work on the same list.
        val localDevicesList = apiConsumer.devices
        val currentDeviceList =
                localDevicesList
                        ?.also {
                            // Logs the count and the full contents before mapping, and only when
                            // the list is not null.
                            SdkLogs.i(
                                    "WixiItemManager",
                                    "currentDevice size = ${it.size} : all : $it)"
                            )
                        }
                        ?.map { device ->
                            WixiDevice().apply {
                                itemClientId = device.meta.clientId
                                itemGoId = device.meta.goId
                                itemDiscoverId = device.meta.discoverId
                                itemDiscoveryId = device.meta.discoveryId
                                itemCreatedAt = device.meta.createdAt
                                itemCreatedAtFormat = device.meta.createdAtFormat
                                itemCreatedAtTimezone = device.meta.createdAtTimezone
                                deviceId = device.id
                                setName(device.name)
                                make = device.make
                                model = device.model
                                type = device.type
                                parentDeviceID = device.parentId
                                // Keep string values and non-empty lists of strings or numbers
                                operatingParameters =
                                        device.params
                                                .mapNotNull { (k, v) ->
                                                    when (v) {
                                                        is String -> k to v
                                                        is List<*> ->
                                                                if (v.isNotEmpty() &&
                                                                                (v[0] is String ||
                                                                                        (v[0] is Number))
                                                                ) {
                                                                    // A list is kept as its toString form, so [1, 2]
                                                                    // becomes "[1, 2]". Only the first element's type is
                                                                    // checked.
                                                                    k to v.toString()
                                                                } else null
                                                        else -> null
                                                    }
                                                }
                                                .toMap(HashMap())
                                // The cast holds because every value kept above is a String. With
                                // no ip entry, ipAddress is left unchanged.
                                operatingParameters["ip"]?.let { ipAddress = it as String }
                            }
                        }
                        .orEmpty()

        // Tips are converted together with the consumer's healthId.
        val tipsList =
                apiConsumer.tips?.let { tipList -> SharedState.toWixiTips(apiConsumer.healthId, tipList) }
                        ?: emptyList()
        return DevicePollResult(currentDeviceList, tipsList)
    }
}
