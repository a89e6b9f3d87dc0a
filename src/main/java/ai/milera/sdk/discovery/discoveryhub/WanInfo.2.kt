package ai.milera.sdk.discovery.discoveryhub

private const val MILLISECONDS_PER_SECOND = 1000
/**
 * One megabit is 1,000,000 bits, so a 300,000,000 bits-per-second rate reads as 300 megabits.
 */
private const val BITS_PER_MEGABIT = 1000 * 1_000

// SOAP names/keys
private const val GET_TOTAL_BYTES_RECEIVED = "GetTotalBytesReceived"
/**
 * The value returned under the GetTotalBytesReceived action, holding the cumulative received byte
 * count.
 */
private const val NEW_TOTAL_BYTES_RECEIVED = "NewTotalBytesReceived"

// Map keys, which can be Wixi data exposure keys or SOAP names/keys
private const val BROADBAND_LINK_MAX_DOWN = "BroadbandLinkMaxDown"
/**
 * Both the plain and the Layer1 max-rate SOAP keys map onto these same exposure keys, so either
 * source fills one field.
 */
private const val BROADBAND_LINK_MAX_UP = "BroadbandLinkMaxUp"
private const val BROADBAND_LINK_PROVISIONED_DOWN = "BroadbandLinkProvisionedDown"
private const val BROADBAND_LINK_PROVISIONED_UP = "BroadbandLinkProvisionedUp"
/**
 * Raw cumulative byte counter; utilization needs two samples of it over a known interval.
 */
private const val BROADBAND_TOTAL_BYTES_RECEIVED = "BroadbandTotalBytesReceived"
private const val BROADBAND_UTILIZATION = "BroadbandUtilization"

// SOAP name/key => BROADBAND any-related Wixi exposure key
internal val BROADBAND_EXPOSED_MAP = mapOf<String, String>(
    "NewDownstreamMaxBitRate" to BROADBAND_LINK_MAX_DOWN,  // bits per second
    "NewUpstreamMaxBitRate" to BROADBAND_LINK_MAX_UP,  // bits per second
    "NewLayer1DownstreamMaxBitRate" to BROADBAND_LINK_MAX_DOWN,  // bits per second
    "NewLayer1UpstreamMaxBitRate" to BROADBAND_LINK_MAX_UP,  // bits per second
    "NewDownstreamCurrRate" to BROADBAND_LINK_PROVISIONED_DOWN,  // bits per second
    "NewUpstreamCurrRate" to BROADBAND_LINK_PROVISIONED_UP,  // bits per second
    "NewConnectionStatus" to "BroadbandLinkStatus",
    "NewUptime" to "BroadbandLinkUptime",
)
