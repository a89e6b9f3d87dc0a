/*
 * Extensions that classify, merge and describe BatchDiscoveryRequest values and format
 * GeoIpResponse fields. isHealth splits request classes into health and discovery, and mergedClass
 * and category build on it to pick the merged bucket and the error category. merge concatenates
 * every list field pairwise through combineLists, which lets postAvailableRequests fold each
 * bucket into one post.
 */
package ai.milera.sdk.api

import ai.milera.sdk.wixicore.WixiCategory
import java.util.LinkedList

/**
 * MERGED_HEALTH counts as health, so a merged result still maps back to the health bucket, the
 * health session id and the HealthCheck category.
 */
fun DiscoveryRequestClass.isHealth() : Boolean {
    return when(this) {
        // technologies in a health check
        DiscoveryRequestClass.ISPINFO,
        DiscoveryRequestClass.DNSLATENCY,
        DiscoveryRequestClass.TCPCONNECTIONTIME,
        DiscoveryRequestClass.NETWORKSPEED,
        DiscoveryRequestClass.MERGED_HEALTH -> true
        else -> false
    }
}

fun DiscoveryRequestClass.category() : WixiCategory {
    return if (this.isHealth()) WixiCategory.HealthCheck
    else WixiCategory.Discovery
}

/**
 * Keeps absent lists absent: the result is null only when both inputs are null, and otherwise is a
 * new list with l1's items then l2's. For example, [a] and null give [a], and [a] and [b] give [a,
 * b].
 */
fun <T> combineLists(l1 : List<T>?, l2 : List<T>?) : List<T>? {
    if (null == l1 && null == l2) return null
    val combined = LinkedList<T>()
    l1 ?.let {
        combined.addAll(it)
    }
    l2 ?.let {
        combined.addAll(it)
    }
    return combined
}

/**
 * The receiver's items come first, and the result takes the given requestClass rather than either
 * input's class.
 */
fun BatchDiscoveryRequest.merge(
    incoming: BatchDiscoveryRequest,
    requestClass: DiscoveryRequestClass
) : BatchDiscoveryRequest {
    return BatchDiscoveryRequest(
        combineLists(
            tech1List,
            incoming.tech1List
        ),
        combineLists(
            tech2List,
            incoming.tech2List
        ),
        combineLists(
            tech3List,
            incoming.tech3List
        ),
        combineLists(
            tech4List,
            incoming.tech4List
        ),
        combineLists(
            tech5List,
            incoming.tech5List
        ),
        combineLists(
            tech6List,
            incoming.tech6List
        ),
        combineLists(
            tech7List,
            incoming.tech7List
        ),
        combineLists(
            tech8List,
            incoming.tech8List
        ),
        combineLists(
            tech9List,
            incoming.tech9List
        ),
        combineLists(
            tech11List,
            incoming.tech11List
        ),
        combineLists(
            tech12List,
            incoming.tech12List
        ),
        combineLists(
            healthTech1List,
            incoming.healthTech1List
        ),
        combineLists(
            healthTech2List,
            incoming.healthTech2List
        ),
        combineLists(
            healthTech3List,
            incoming.healthTech3List
        ),
        combineLists(
            healthTech4List,
            incoming.healthTech4List
        ),
        requestClass = requestClass
    )
}

/**
 * Any non-health class, including MERGED_DISCOVERY itself, goes to MERGED_DISCOVERY.
 */
fun BatchDiscoveryRequest.mergedClass() : DiscoveryRequestClass {
    return if (requestClass.isHealth()) {
        DiscoveryRequestClass.MERGED_HEALTH
    } else {
        DiscoveryRequestClass.MERGED_DISCOVERY
    }
}

/**
 * Only non-null lists appear, joined without separators. For example, tech3 with 2 items and
 * healthTech1 with 1 item gives tech3[2]healthtech1[1], and all-null lists give an empty string.
 */
fun BatchDiscoveryRequest.summary() : String {
    val sb = StringBuilder()
    tech1List ?.let { sb.append("tech1[${it.size}]") }
    tech2List ?.let { sb.append("tech2[${it.size}]") }
    tech3List ?.let { sb.append("tech3[${it.size}]") }
    tech4List ?.let { sb.append("tech4[${it.size}]") }
    tech5List ?.let { sb.append("tech5[${it.size}]") }
    tech6List ?.let { sb.append("tech6[${it.size}]") }
    tech7List ?.let { sb.append("tech7[${it.size}]") }
    tech8List ?.let { sb.append("tech8[${it.size}]") }
    tech9List ?.let { sb.append("tech9[${it.size}]") }
    tech11List ?.let { sb.append("tech11[${it.size}]") }
    tech12List ?.let { sb.append("tech12[${it.size}]") }
    healthTech1List ?.let { sb.append("healthtech1[${it.size}]") }
    healthTech2List ?.let { sb.append("healthtech2[${it.size}]") }
    healthTech3List ?.let { sb.append("healthtech3[${it.size}]") }
    healthTech4List ?.let { sb.append("healthtech4[${it.size}]") }
    return sb.toString()
}

/**
 * Each builder fills one list and sets the matching discovery class; the other lists are left to
 * the constructor's defaults.
 */
fun constructTech3BatchRequest(
    list : List<BonjourRequest>
) : BatchDiscoveryRequest {
    return BatchDiscoveryRequest(
        tech3List = list,
        requestClass = DiscoveryRequestClass.BONJOUR
    )
}

fun constructTech4BatchRequest(
    list : List<NetbiosRequest>
) : BatchDiscoveryRequest {
    return BatchDiscoveryRequest(
        tech4List = list,
        requestClass = DiscoveryRequestClass.NETBIOSINFO
    )
}

fun constructTech5BatchRequest(
    list : List<LlmnrRequest>
) : BatchDiscoveryRequest {
    return BatchDiscoveryRequest(
        tech5List = list,
        requestClass = DiscoveryRequestClass.LLMNRINFO
    )
}

fun constructTech7BatchRequest(
    list : List<RouterRequest>
) : BatchDiscoveryRequest {
    return BatchDiscoveryRequest(
        tech7List = list,
        requestClass = DiscoveryRequestClass.ROUTER
    )
}

fun constructTech9BatchRequest(
    list : List<ReverseDnsRequest>
) : BatchDiscoveryRequest {
    return BatchDiscoveryRequest(
        tech9List = list,
        requestClass = DiscoveryRequestClass.REVERSEDNS
    )

}

/**
 * A null or empty asn gives AS0; otherwise the number is prefixed, so 123 becomes AS123.
 */
fun GeoIpResponse.getAsn() : String {
    val asn =
        dnsInfo?.asn ?.toString()
    return (asn?.takeIf {
        it.isNotEmpty()
    } ?.let {
        "AS$it"
    } ?: "AS0")
}

/**
 * A null or empty country code falls back to ZZ.
 */
fun GeoIpResponse.getCC() : String =
    (dnsInfo?.countryCode?.takeIf {
        it.isNotEmpty()
    } ?: "ZZ")
