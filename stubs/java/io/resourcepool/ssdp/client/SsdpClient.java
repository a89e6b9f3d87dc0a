// Stands in for io.resourcepool:ssdp-client's SsdpClient (not served): the client type UpnpDiscovery holds.
package io.resourcepool.ssdp.client;

public abstract class SsdpClient {
}
