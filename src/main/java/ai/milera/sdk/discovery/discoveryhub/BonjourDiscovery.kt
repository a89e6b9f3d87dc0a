/*
 * Finds DNS-SD (Bonjour) services on the local network in two stages and sends each resolved
 * service to the API consumer. start() browses the meta-query that lists service types. Each type
 * it finds goes to onDiscovered, which browses that type's instances, resolves them and looks up
 * their IP records. onResolved then turns each instance into a BonjourRequest. Every subscription
 * goes into one shared CompositeDisposable, so stop() ends all streams together and then tells the
 * listener.
 */
package ai.milera.sdk.discovery.discoveryhub

import ai.milera.sdk.api.BatchDiscoveryRequest
import ai.milera.sdk.api.BonjourRequest
import ai.milera.sdk.api.DiscoveryRequestClass
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.utils.SdkLogs
import com.github.druk.rx2dnssd.BonjourService
import com.github.druk.rx2dnssd.Rx2Dnssd
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class BonjourDiscovery(
    private val rxdnssd: Rx2Dnssd,
    private val apiConsumer: WixiApiConsumer,
    private val listener: BonjourDiscoveryListener,
) {

    private val gson = Gson()
    private val disposables = CompositeDisposable()

    private fun onDiscovered(bonjourService: BonjourService) {
        SdkLogs.i("Tech_3", "onDiscovered")

        // For a type such as "_tcp.local.", the split gives ["_tcp", "local", ""], so serviceName
        // holds the protocol label and regDomain holds the domain.
        val regType = bonjourService.regType.split(".")
        val serviceName = regType[0]
        val regDomain = regType[1]

        // Only results whose protocol label is _tcp or _udp are browsed further; the rest are
        // dropped.
        if (serviceName != "_tcp" && serviceName != "_udp") return

        // Rebuilds the full type, so "_http" with "_tcp" becomes "_http._tcp", browsed in domain
        // "local".
        val browsed = rxdnssd.browse(bonjourService.serviceName + "." + serviceName, regDomain)

        // resolve every browsed service
        val resolveTransformer = rxdnssd.resolve()
        val resolved = browsed.compose(resolveTransformer)

        // then look up its IP records
        val ipRecordsTransformer = rxdnssd.queryIPRecords()
        val withIpRecords = resolved.compose(ipRecordsTransformer)

        val subscribeScheduler = Schedulers.io()
        val subscribedOn = withIpRecords.subscribeOn(subscribeScheduler)

        val observeScheduler = AndroidSchedulers.mainThread()
        val bufferSize = Flowable.bufferSize()
        // Items are delivered on the main thread, so onResolved and the API call run there. With
        // delayError set to false, an error can overtake items still in the buffer.
        val observedOn = subscribedOn.observeOn(observeScheduler, false, bufferSize)

        // The subscribe call below has no error handler, so a failure is logged here and replaced
        // by an empty stream. This ends only this service type's stream.
        val errorHandled = observedOn.onErrorResumeNext { throwable: Throwable ->
            SdkLogs.e("Tech_3", "service discovery error", throwable)
            Flowable.empty()
        }
        // any remaining exception ends the stream quietly
        val emptyFallback = Observable.empty<BonjourService>().toFlowable(BackpressureStrategy.LATEST)
        val resumed = errorHandled.onExceptionResumeNext(emptyFallback)

        val subscriber = resumed.subscribe({ p: BonjourService ->
            onResolved(p)
        })
        // Holding the subscription here lets stop() cancel every per-type lookup along with the
        // root browse.
        disposables.add(subscriber)
    }

    private fun onResolved(bonjourService: BonjourService) {
        val bonjourRequest = bonjourService.toBonjourRequest()
        SdkLogs.s("Tech_3", "onResolved - ${bonjourRequest.ip}")

        // Each resolved service is sent on its own as a one-element batch tagged BONJOUR.
        apiConsumer.batch(
            BatchDiscoveryRequest(
                tech3List = listOf(bonjourRequest),
                requestClass = DiscoveryRequestClass.BONJOUR
            )
        )
    }

    private fun BonjourService.toBonjourRequest(): BonjourRequest {
        // Prefers the IPv4 address, then IPv6, and falls back to an empty string when neither has
        // a host address.
        val ip: String = (inet4Address?.hostAddress
                ?: this.inet6Address?.hostAddress
                ?: "")
        // The TXT records are built once as a JSON object; the same object is embedded in the
        // service JSON below.
        val txtRecords = JsonObject()
            .also { rec ->
                this.txtRecords.forEach {
                    rec.addProperty(it.key, it.value)
                }
            }
        val txtRecordsString = gson.toJson(txtRecords)

        return BonjourRequest(
            ip = ip,
            txt = txtRecordsString,
            serviceType = this.regType,
            name = this.serviceName,
            hostname = this.hostname ?: "",
            service = this.toJson(txtRecords)
        )
    }

    /**
     * Port is written as a number. The address array lists IPv4 first, then IPv6, each only when
     * that address is present.
     */
    private fun BonjourService.toJson(txtRecordJsonObject: JsonObject): String {
        val root = JsonObject()

        root.addProperty("name", this@toJson.serviceName)
        root.add("port", JsonPrimitive(this.port))
        root.addProperty("type", this.regType)
        root.addProperty("domain", this.domain)
        root.addProperty("hostName", this.hostname ?: "")

        val addressArray = JsonArray().also { arr ->
            this.inet4Address?.let {
                val hostAddress = it.hostAddress
                arr.add(if (hostAddress == null) JsonNull.INSTANCE else JsonPrimitive(hostAddress))
            }
            this.inet6Address?.let {
                val hostAddress = it.hostAddress
                arr.add(if (hostAddress != null) JsonPrimitive(hostAddress) else JsonNull.INSTANCE)
            }
        }

        root.add("address", addressArray)
        root.add("txtRecord", txtRecordJsonObject)

        return gson.toJson(root)
    }

    fun start() {
        // Browses the meta-query, which returns service types, not instances. With no observeOn,
        // onDiscovered runs on the io scheduler.
        val browsed = rxdnssd.browse("_services._dns-sd._udp", "local.")

        val subscribeScheduler = Schedulers.io()
        val subscribedOn = browsed.subscribeOn(subscribeScheduler)

        val errorHandled = subscribedOn.onErrorResumeNext { throwable: Throwable ->
            SdkLogs.e("Tech_3", "root discovery error", throwable)
            Flowable.empty()
        }
        // any remaining exception ends the stream quietly
        val emptyFallback = Observable.empty<BonjourService>().toFlowable(BackpressureStrategy.LATEST)
        val resumed = errorHandled.onExceptionResumeNext(emptyFallback)

        val subscriber = resumed.subscribe({ p: BonjourService ->
            onDiscovered(p)
        })
        disposables.add(subscriber)
    }

    fun stop() {
        // Once disposed, the composite disposes any later additions at once, so this instance
        // cannot be started again.
        disposables.dispose()
        // Success is always reported as true.
        listener.onComplete(true)
    }

    interface BonjourDiscoveryListener {
        fun onComplete(success: Boolean)
    }
}
