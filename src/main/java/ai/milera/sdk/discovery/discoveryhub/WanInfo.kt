/*
 * Reads broadband counters from a gateway over UPnP, estimates current download throughput, and
 * attaches the results to the matching gateway record. It then hands the updated gateway list to
 * the discovery callback and uploads any raw XML documents fetched along the way.
 * performAdvancedUpnpActions starts a first fetch, and its BroadbandXmlRawFetcher collects rate
 * values and a byte-count baseline. The first baseline triggers pollForGatewayData, which waits,
 * fetches again, converts the byte delta to Mbit/s, then polls GatewayCheckTask until gateway
 * details appear. All stages share one ConcurrentHashMap of exposed values, and the executor
 * field, guarded by this object's lock, allows one polling run at a time.
 */
package ai.milera.sdk.discovery.discoveryhub

import com.google.gson.GsonBuilder
import ai.milera.sdk.api.BatchDiscoveryRequest
import ai.milera.sdk.api.DiscoveryRequestClass
import ai.milera.sdk.api.WanInfoRequest
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.utils.SDKGlobal
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.gi.model.upnp.UpnpCallBack
import ai.milera.sdk.gi.model.upnp.UpnpCallBackResponse
import ai.milera.sdk.managementhub.SharedState
import ai.milera.sdk.wixicore.WixiDiscovery
import ai.milera.sdk.wixicore.WixiGateway
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.annotation.GuardedBy
import upnp.UpnpActionParser
import org.json.JSONObject
import java.util.ArrayList
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class WanInfo(val ip: String, val make: String, val model: String, val apiConsumer: WixiApiConsumer, val discoveryCallback: WixiDiscovery.DiscoveryCallback) {

	/**
	 * These names are the exposed keys that transformToExposedValue matches on after looking a raw
	 * UPnP key up in BROADBAND_EXPOSED_MAP; raw keys mapping to any other exposed key pass through
	 * unscaled.
	 */
	companion object {
		private const val BROADBAND_LINK_MAX_UP = "BroadbandLinkMaxUp"
		private const val BROADBAND_LINK_MAX_DOWN = "BroadbandLinkMaxDown"
		private const val BROADBAND_LINK_PROVISIONED_UP = "BroadbandLinkProvisionedUp"
		private const val BROADBAND_LINK_PROVISIONED_DOWN = "BroadbandLinkProvisionedDown"
	}

	/**
	 * Lazy, so the main-looper Handler is only built the first time a result is posted.
	 */
	private val handler: Handler by lazy {
		Handler(Looper.getMainLooper())
	}

	private fun dispatchOnUiThread(runnable: Runnable) {
		handler.post(runnable)
	}

	private fun transformToExposedValue(valueKey: String, valueString: String): String {
		val exposedKey = BROADBAND_EXPOSED_MAP[valueKey] ?: return valueString

		when (exposedKey) {
			BROADBAND_LINK_PROVISIONED_DOWN, BROADBAND_LINK_PROVISIONED_UP -> {
				// provisioned values are scaled down by one thousand
				val doubleValue = valueString.toDouble()
				// For example, a provisioned value of "250000" becomes "250.0".
				return "%.1f".format(doubleValue / 1000)
			}
			BROADBAND_LINK_MAX_DOWN, BROADBAND_LINK_MAX_UP -> {
				// max values are scaled down by one million
				val doubleValue = valueString.toDouble()
				val oneZero6 = 1_000_000
				// For example, a max value of "940000000" becomes "940.0".
				return "%.1f".format(doubleValue / oneZero6)
			}
		}

		return valueString
	}

	// Return the protocol and host, without the port number and path
	private fun getIpAddressFromPresentationUrl(presentationUrl: String): String {
		val twoPartsSep = arrayOf("//")
		val twoParts = presentationUrl.split(*twoPartsSep)
		val protocol = twoParts[0]
		val remainder = twoParts[1]

		val ipPortPathSeparators = arrayOf("/")
		val portPathParts = remainder.split(*ipPortPathSeparators)
		val ipPortsParts = portPathParts[0]

		val portSep = ":"
		val portNumberParts = ipPortsParts.split(portSep)
		val ipAddress = portNumberParts[0]

		return "$protocol//$ipAddress"
	}

	/**
	 * Non-null once a polling run has been set up. The run's own shutdownNow does not clear it, so
	 * later pollForGatewayData calls return early until cancel() sets it back to null.
	 */
	@GuardedBy("this")
	private var scheduledExecutorService: ScheduledExecutorService? = null

	/**
	 * One instance per performAdvancedUpnpActions call. Its exposedValueMap becomes the map shared
	 * with the polling stage and later passed to GatewayCheckTask as broadbandHealth.
	 */
	private inner class BroadbandXmlRawFetcher(private val presentationUrl: String) : UpnpCallBack {
		/**
		 * Makes sure only the first usable byte count from this fetcher starts polling, even if
		 * onSuccess is delivered more than once.
		 */
		private val foundBytesReceived = AtomicBoolean(false)
		private val responseMap = ConcurrentHashMap<String, String>()
		private val exposedValueMap = ConcurrentHashMap<String, String>()

		override fun onSuccess(returnedUpnpList: UpnpCallBackResponse?) {
			try {
				if (returnedUpnpList == null || returnedUpnpList.response.isNullOrEmpty()) {
					SdkLogs.s("Tech_8", "advanced actions failed because of no response")
					SdkLogs.s("Tech_8", "BroadbandUtilization stage 1 failed because of no response")
					return
				}

				// Each list entry is expected to hold an action "name" and a "response" object of
				// output values; entries without a response object are skipped here.
				val valuesToExpose = returnedUpnpList.response.mapNotNull { upnpResponseObj ->
					upnpResponseObj.optJSONObject("response")
				}

				// Parse the response map
				valuesToExpose.forEach { responsePart ->
					val keys = responsePart.keys()
					while (keys.hasNext()) {
						val valueKey = keys.next()
						val valueString = responsePart.getString(valueKey)

						valueString?.let {
							val exposedValue = transformToExposedValue(valueKey, it)
							responseMap[valueKey] = it

							// Update the exposedValueMap
							BROADBAND_EXPOSED_MAP[valueKey]?.let { exposedKey ->
								exposedValueMap[exposedKey] = exposedValue
							}
						}
					}
				}

				// Keyed by action name, so a later entry with the same name replaces an earlier
				// one, as associate keeps the last pair. An entry without "name" makes getString
				// throw, which the outer catch logs.
				val responseMap = returnedUpnpList.response.associate { upnpResponseObj ->
					val function = upnpResponseObj.getString("name")
					val response = upnpResponseObj.optJSONObject("response")
					val responseMap = mutableMapOf<String, String>()

					response?.keys()?.forEach { key ->
						val value = response.getString(key)
						responseMap[key] = value
					}

					function to responseMap
				}

				// Case: bytes received
				// This value is important for calculating broadband utilization
				val getTotalBytesReceivedMap = responseMap["GetTotalBytesReceived"]

				if (getTotalBytesReceivedMap != null) {
					val newTotalBytesReceivedString = getTotalBytesReceivedMap["NewTotalBytesReceived"]

					if (newTotalBytesReceivedString != null) {
						val presentationUrl = this@BroadbandXmlRawFetcher.presentationUrl
						val newTotalBytesReceived = newTotalBytesReceivedString.toDoubleOrNull()

						newTotalBytesReceived?.let { newTotalBytesReceived ->
							if (foundBytesReceived.compareAndSet(false, true)) {
								// Stored as the baseline for stage 2, which subtracts it from a
								// second reading and then removes it.
								exposedValueMap["BroadbandTotalBytesReceived"] = newTotalBytesReceived.toString()

								SdkLogs.s("Tech_8", "BroadbandUtilization stage 1 succeeded")

								// The start time is taken after the baseline is recorded, and
								// stage 2 divides the byte delta by the milliseconds elapsed since
								// then.
								pollForGatewayData(presentationUrl, exposedValueMap, SystemClock.elapsedRealtime())
							}
						}
					}
				}
			} catch (e: Exception) {
				SdkLogs.e("Tech_8", "encountered exception", e)
				SdkLogs.s("Tech_8", "advanced actions failed due to exception")
				SdkLogs.s("Tech_8", "BroadbandUtilization stage 1 failed due to exception")
			}
		}

		/**
		 * Raw XML from this fetch is forwarded for upload independently of whether onSuccess finds
		 * any byte count.
		 */
		override fun onFetchAllRawXmlFiles(filesXmlStringList: List<String>) {
			val stage = "advanced actions stage 1"
			SdkLogs.s("Tech_8", stage + " fetched " + filesXmlStringList.size + " items")

			this@WanInfo.uploadRawXmlData(filesXmlStringList)
		}
	}

	private fun pollForGatewayData(url: String, valueMap: ConcurrentHashMap<String, String>, epochStart: Long) {

		// Creating and storing the executor under the lock means concurrent callers cannot both
		// start a polling run.
		val service = synchronized(this) {

			if (this.scheduledExecutorService != null) return

			val workerCount = 2

			val threadPool = Executors.newScheduledThreadPool(workerCount)
				.also { this.scheduledExecutorService = it }

			threadPool
		}

		val ipAddress = getIpAddressFromPresentationUrl(url)
		SdkLogs.s("Tech_8", "using ipAddress:$ipAddress for url:$url")

		service.execute {
			// Counted down only when utilization is computed; every failure path leaves it at 1,
			// so the wait below runs the full 20 seconds.
			val utilizationLatch = CountDownLatch(1)

			// Case: compute curr broadband utilization
			val utilizationCallback = object : UpnpCallBack {
				override fun onSuccess(returnedUpnpList: UpnpCallBackResponse?) {
					if (returnedUpnpList == null || returnedUpnpList.response.isNullOrEmpty()) {
						SdkLogs.s("Tech_8", "BroadbandUtilization stage 2 failed because of no response")
						return
					}

					val broadbandTotalBytesReceivedTimestamp0 = epochStart
					// The elapsed time includes the two-second sleep below plus the second fetch's
					// duration.
					val broadbandTotalBytesReceivedTimestampDiff = SystemClock.elapsedRealtime() - broadbandTotalBytesReceivedTimestamp0

					val upnpResponseMap = returnedUpnpList.response.associate { upnpResponseObj ->
						val function = upnpResponseObj.getString("name")
						val response = upnpResponseObj.optJSONObject("response")

						val responseMap = mutableMapOf<String, String>()

						response?.keys()?.forEach { key ->
							val value = response.getString(key)
							responseMap[key] = value
						}

						function to responseMap
					}

					// Case: bytes received
					// This value is important for calculating broadband utilization
					upnpResponseMap["GetTotalBytesReceived"]?.let { getTotalBytesReceivedResponseMap ->
						val newTotalBytesReceivedString = getTotalBytesReceivedResponseMap["NewTotalBytesReceived"]

						if (newTotalBytesReceivedString == null) {
							// case: received nothing
							return
						}

						val previousBytesReceivedString = valueMap["BroadbandTotalBytesReceived"]

						val previousBytesReceived = previousBytesReceivedString?.toDoubleOrNull()
						val newBytesReceived = newTotalBytesReceivedString.toDoubleOrNull()

						if (previousBytesReceived != null && newBytesReceived != null) {
							SdkLogs.s("Tech_8", "BroadbandUtilization stage 2 succeeded")

							val bitsPerByte = 8.0

							val millisecondsPerSecond = 1000
							val bitsPerMegabit = 1_000_000

							// Worked example: a baseline of 1,000,000 bytes, a new total of
							// 3,500,000 and 2,500 ms elapsed give 20,000,000 bits; that is 8,000
							// bits per ms, then 8,000,000 bits per second, then "8.0" Mbit/s.
							val bitsDelta = newBytesReceived * bitsPerByte - previousBytesReceived * bitsPerByte
							val broadbandUtilizationMbpsString = "%.1f".format(
								bitsDelta / broadbandTotalBytesReceivedTimestampDiff * millisecondsPerSecond / bitsPerMegabit
							)

							valueMap["BroadbandUtilization"] = broadbandUtilizationMbpsString
							// On success the baseline is dropped, so the gateways are updated with
							// the utilization instead. On failure the map still carries
							// BroadbandTotalBytesReceived into GatewayCheckTask.
							valueMap.remove("BroadbandTotalBytesReceived")

							SdkLogs.s("Tech_8", "BroadbandUtilization=$broadbandUtilizationMbpsString (MBits/s); bitsDelta=$bitsDelta")
							utilizationLatch.countDown()
						} else {
							SdkLogs.s("Tech_8", "BroadbandUtilization stage 2 failed because didn't find necessary info")
						}
					}
				}

				override fun onFetchAllRawXmlFiles(filesXmlStringList: List<String>) {
					SdkLogs.s("Tech_8", "advanced actions stage 2 fetched " + filesXmlStringList.size + " items")
					this@WanInfo.uploadRawXmlData(filesXmlStringList)
				}
			}

			// Guarantees the second byte reading is taken at least two seconds after the baseline.
			Thread.sleep(2000)

			SdkLogs.s("Tech_8", "BroadbandUtilization stage 2 started")
			UpnpActionParser.instance.fetchConfig(url, utilizationCallback)

			try {
				utilizationLatch.await(20L, TimeUnit.SECONDS)
			} catch (throwable: InterruptedException) {
				SdkLogs.e("Tech_8", "utilization was interrupted")
			} catch (throwable: Exception) {
				SdkLogs.e("Tech_8", "encountered exception", throwable)
			}

			// Processing continues after a timeout; the gateway update then proceeds without a
			// BroadbandUtilization value.
			if (utilizationLatch.count != 0L) {
				SdkLogs.e("Tech_8", "utilization timed out")
			}

			// Case: get new gateway data
			val countDownLatch1 = CountDownLatch(1)
			val gatewayCheckTask = GatewayCheckTask(ipAddress, valueMap, countDownLatch1)
			// Runs at once and then every two seconds, for roughly ten attempts inside the
			// 20-second wait. It keeps repeating after success until shutdownNow below stops the
			// executor.
			service.scheduleAtFixedRate(gatewayCheckTask, 0, 2, TimeUnit.SECONDS)

			try {
				countDownLatch1.await(20L, TimeUnit.SECONDS)
			} catch (throwable: InterruptedException) {
				SdkLogs.e("Tech_8", "gatewayCheckTask was interrupted")
			} catch (throwable: Exception) {
				SdkLogs.e("Tech_8", "encountered exception", throwable)
			}

			if (countDownLatch1.count != 0L) {
				SdkLogs.e("Tech_8", "gatewayCheckTask timed out")
			}

			// Deliver gateway list back to Discovery Hub on UI Thread
			gatewayCheckTask.gatewayList?.let { list ->
				dispatchOnUiThread {
					discoveryCallback.onGatewayDiscovery(ArrayList(list))
				}
			}

			try {
				if (!service.isShutdown) {
					// Also cancels the repeating GatewayCheckTask, which would otherwise keep
					// running.
					service.shutdownNow()
				}
			} catch (throwable: Exception) {
				// no-op
			}
		}
	}

	/**
	 * Reads the gateway details for one IP each time it runs. Only when details exist does it
	 * merge the broadband values into the shared gateway state, keep the returned list and release
	 * the waiting poller.
	 */
	class GatewayCheckTask(private val ipAddress: String, private val broadbandHealth: Map<String, String>, private val countDownLatch: CountDownLatch) : Runnable {

		var gatewayList: List<WixiGateway>? = null

		override fun run() {
			val gatewayDetails = SDKGlobal.getFromGatewayIpMap(ipAddress)

			SdkLogs.s("Tech_8", "gatewayDetails for $ipAddress: $gatewayDetails")

			// Update the list of wixiGateways using broadbandHealth
			if (gatewayDetails != null) {
				SdkLogs.s("Tech_8", "updating WixiGateways with $broadbandHealth")

				gatewayList = SharedState.updateWixiGateways(gatewayDetails, broadbandHealth)

				countDownLatch.countDown()
			}
		}
	}

	/**
	 * Empty lists are skipped. Otherwise the documents become one JSON array string, with the
	 * local time zone id and the current epoch milliseconds sent alongside as a JSON metadata
	 * string. All exceptions are logged and swallowed, so callers never see a failure.
	 */
	internal fun uploadRawXmlData(xmlFileList: List<String>) {
		try {
			if (xmlFileList.isEmpty()) {
				SdkLogs.s("Tech_8", "no raw x data to upload")
				return
			}

			val localTimeZoneName = TimeZone.getDefault().id
			val epochTime = System.currentTimeMillis().toString()

			// Serialize the xml docs into one string
			val converterBuilder = GsonBuilder()
			// Without this, Gson would escape characters such as < and > in the XML as unicode
			// sequences.
			converterBuilder.disableHtmlEscaping()
			val xmlDocsStringList = converterBuilder.create()
				.toJson(xmlFileList)

			// Serialize upload metadata
			val metadata = JSONObject().apply {
				put("localTimeZoneName", localTimeZoneName)
				put("epochTime", epochTime)
			}
			val metadataSerialized = metadata.toString()

			val wanInfoRequest = WanInfoRequest(
				ip = ip,
				make = make,
				model = model,
				data = xmlDocsStringList,
				controlData = metadataSerialized
			)
			val wanInfoRequestList = listOf(wanInfoRequest)

			val discoveryRequestClass = DiscoveryRequestClass.WANINFO
			val request = BatchDiscoveryRequest(
				requestClass = discoveryRequestClass,
				tech8List = wanInfoRequestList
			)

			apiConsumer.batch(request)

			SdkLogs.s("Tech_8", "scheduled raw x data upload for ${xmlFileList.size} items")

		} catch (e: Exception) {
			SdkLogs.e("Tech_8", "encountered exception", e)
			SdkLogs.s("Tech_8", "failed to upload raw x data")
		}
	}

	/**
	 * Clearing the field lets a later pollForGatewayData start a fresh run; shutdownNow interrupts
	 * any run in progress.
	 */
	fun cancel() {
		try {
			synchronized(this) {
				if (scheduledExecutorService != null) {
					scheduledExecutorService!!.shutdownNow()
					scheduledExecutorService = null
				}
			}
		} catch (e: Exception) {
			// no op
		}
	}

	/**
	 * An empty URL stops here before any fetch. Otherwise the result arrives asynchronously
	 * through BroadbandXmlRawFetcher's callbacks.
	 */
	fun performAdvancedUpnpActions(presentationUrl: String) {
		// Case: invalid
		if (presentationUrl.isEmpty()) {
			SdkLogs.s("Tech_8", "aborting advanced actions because no presentationUrl")
			return
		}

		SdkLogs.s("Tech_8", "advanced actions started")
		SdkLogs.s("Tech_8", "BroadbandUtilization stage 1 started")

		val broadbandXmlRawFetcher = BroadbandXmlRawFetcher(presentationUrl)
		UpnpActionParser.instance.fetchConfig(presentationUrl, broadbandXmlRawFetcher)
	}
}
