package ai.milera.sdk.discovery.discoveryhub

import ai.milera.sdk.api.BatchDiscoveryRequest
import ai.milera.sdk.api.BonjourRequest
import ai.milera.sdk.api.DiscoveryRequestClass
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.utils.SdkLogs
import com.github.druk.rx2dnssd.BonjourService
import com.github.druk.rx2dnssd.Rx2Dnssd
import e3.c_2
import R2.f_2
import R2.h_2
import R2.k_2
import R2.m
import m3.D_2
import m3.q
import m3.v

class BonjourDiscovery(
    private val rxdnssd: Rx2Dnssd,
    private val apiConsumer: WixiApiConsumer,
    private val listener: BonjourDiscoveryListener,
) {

    private val gson = f_2()
    private val disposables = g3.a_2()

    private fun onDiscovered(bonjourService: BonjourService) {
        SdkLogs.i("Tech_3", "onDiscovered")

        // The browse of "_services._dns-sd._udp" reports each service type with its protocol in
        // regType, so after splitting on "." index 0 holds "_tcp" or "_udp" and index 1 the
        // domain; a regType without a "." would throw here.
        val regType = bonjourService.regType.split(".")
        val serviceName = regType[0]
        val regDomain = regType[1]

        // Anything but a TCP or UDP protocol label is skipped, so no per-type browse starts for
        // it.
        if (serviceName != "_tcp" && serviceName != "_udp") return

        // The service type is rebuilt as "<type>.<protocol>", for example "_http._tcp" browsed in
        // "local.".
        val browsed = rxdnssd.browse(bonjourService.serviceName + "." + serviceName, regDomain)

        // resolve every browsed service
        val resolveTransformer = rxdnssd.resolve()
        k3.a_2.a(resolveTransformer, "composer is null")
        val resolvedPublisher = resolveTransformer.a(browsed)
        // Each transformer result is used as-is when it already has the expected stream type and
        // is wrapped otherwise.
        val resolved = if (resolvedPublisher is c_2) {
            resolvedPublisher
        } else {
            k3.a_2.a(resolvedPublisher, "source is null")
            m3.p(resolvedPublisher, 2)
        }

        // then look up its IP records
        val ipRecordsTransformer = rxdnssd.queryIPRecords()
        k3.a_2.a(ipRecordsTransformer, "composer is null")
        val withIpRecordsPublisher = ipRecordsTransformer.a(resolved)
        val withIpRecords = if (withIpRecordsPublisher is c_2) {
            withIpRecordsPublisher
        } else {
            k3.a_2.a(withIpRecordsPublisher, "source is null")
            m3.p(withIpRecordsPublisher, 2)
        }

        val subscribeScheduler = Q3.f_2.a
        k3.a_2.a(subscribeScheduler, "scheduler is null")
        val subscribedOn = D_2(withIpRecords, subscribeScheduler, withIpRecords !is m3.g_2, 1)

        val observeScheduler = f3.b_2.a ?: throw NullPointerException("scheduler == null")
        val bufferSize = c_2.l
        k3.a_2.b(bufferSize, "bufferSize")
        val observedOn = v(subscribedOn, observeScheduler, bufferSize)

        // The first handler logs the error; the second turns any error that still reaches it into
        // an empty stream, so one failing type never reaches the subscriber as an error.
        val errorHandled = D_2(observedOn, { throwable: Throwable ->
            SdkLogs.e("Tech_3", "service discovery error", throwable)
            m3.k_2.m
        }, false, 0)
        // any remaining exception ends the stream quietly
        val emptyFallback = n3.a_2.l.a(e3.a_2.LATEST)
        val resumed = D_2(errorHandled, { _: Throwable -> emptyFallback }, true, 0)

        val requestMax = q.INSTANCE
        k3.a_2.a(requestMax, "onSubscribe is null")
        val subscriber = q3.a_2({ p: BonjourService ->
            onResolved(p)
        }, requestMax)
        resumed.d(subscriber)
        // Every subscription is kept so that stop() can dispose all per-type pipelines together
        // with the root browse.
        disposables.b(subscriber)
    }

    private fun onResolved(bonjourService: BonjourService) {
        val bonjourRequest = bonjourService.toBonjourRequest()
        SdkLogs.s("Tech_3", "onResolved - ${bonjourRequest.ip}")

        // Each resolved service is sent at once as a batch of one.
        apiConsumer.batch(
            BatchDiscoveryRequest(
                bonjour = listOf(bonjourRequest),
                requestClass = DiscoveryRequestClass.BONJOUR
            )
        )
    }

    private fun BonjourService.toBonjourRequest(): BonjourRequest {
        // IPv4 is preferred over IPv6; with neither address the ip is an empty string.
        val ip: String = (inet4Address?.hostAddress
                ?: this.inet6Address?.hostAddress
                ?: "")
        val txtRecords = R2.l_2()
            .also { rec ->
                this.txtRecords.forEach {
                    rec.c(it.key, it.value)
                }
            }
        val txtRecordsString = gson.i(txtRecords)

        return BonjourRequest(
            ip = ip,
            txtRecord = txtRecordsString,
            regType = this.regType,
            serviceName = this.serviceName,
            hostName = this.hostname ?: "",
            details = this.toJson(txtRecords)
        )
    }

    private fun BonjourService.toJson(txtRecordJsonObject: R2.l_2): String {
        val root = R2.l_2()

        root.c("name", this@toJson.serviceName)
        root.b("port", m(this.port))
        root.c("type", this.regType)
        root.c("domain", this.domain)
        root.c("hostName", this.hostname ?: "")

        val addressArray = h_2().also { arr ->
            this.inet4Address?.let {
                val hostAddress = it.hostAddress
                // A null host address is stored as a JSON null, so the array keeps one entry for
                // each address that is present.
                arr.l.add(if (hostAddress == null) k_2.l else m(hostAddress))
            }
            this.inet6Address?.let {
                val hostAddress = it.hostAddress
                arr.l.add(if (hostAddress != null) m(hostAddress) else k_2.l)
            }
        }

        root.b("address", addressArray)
        root.b("txtRecord", txtRecordJsonObject)

        return gson.i(root)
    }

    fun start() {
        // Browsing this meta-service lists every advertised service type; onDiscovered then starts
        // a separate browse for each one.
        val browsed = rxdnssd.browse("_services._dns-sd._udp", "local.")

        val subscribeScheduler = Q3.f_2.a
        k3.a_2.a(subscribeScheduler, "scheduler is null")
        val subscribedOn = D_2(browsed, subscribeScheduler, browsed !is m3.g_2, 1)

        val errorHandled = D_2(subscribedOn, { throwable: Throwable ->
            SdkLogs.e("Tech_3", "root discovery error", throwable)
            m3.k_2.m
        }, false, 0)
        // any remaining exception ends the stream quietly
        val emptyFallback = n3.a_2.l.a(e3.a_2.LATEST)
        val resumed = D_2(errorHandled, { _: Throwable -> emptyFallback }, true, 0)

        val requestMax = q.INSTANCE
        k3.a_2.a(requestMax, "onSubscribe is null")
        val subscriber = q3.a_2({ p: BonjourService ->
            onDiscovered(p)
        }, requestMax)
        resumed.d(subscriber)
        disposables.b(subscriber)
    }

    fun stop() {
        disposables.dispose()
        // The listener is always told success, whatever errors the streams logged.
        listener.onComplete(true)
    }

    interface BonjourDiscoveryListener {
        fun onComplete(success: Boolean)
    }
}
