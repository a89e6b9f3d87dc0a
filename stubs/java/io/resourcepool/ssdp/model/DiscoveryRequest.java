// Stands in for io.resourcepool:ssdp-client's DiscoveryRequest (not served).
package io.resourcepool.ssdp.model;

import java.util.List;

public final class DiscoveryRequest {
    /** ST values searched for. */
    public List<String> serviceTypes;
    public DiscoveryOptions discoveryOptions;
}
