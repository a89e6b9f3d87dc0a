// Stands in for io.resourcepool:ssdp-client's DiscoveryOptions (not served).
package io.resourcepool.ssdp.model;

public final class DiscoveryOptions {
    /** MX header: seconds a device may wait before answering. */
    public Integer maxWaitTimeSeconds;
    /** Milliseconds between two searches. */
    public Long intervalBetweenRequests;
}
