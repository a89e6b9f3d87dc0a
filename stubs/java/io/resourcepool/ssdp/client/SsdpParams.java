// Stands in for io.resourcepool:ssdp-client's SsdpParams (not served). The multicast group and port
// are settings (system properties ssdp.address and ssdp.port), so a test can point the search at
// a responder on this machine.
package io.resourcepool.ssdp.client;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class SsdpParams {
    private SsdpParams() {
    }

    public static InetAddress getSsdpMulticastAddress() {
        try {
            return InetAddress.getByName(System.getProperty("ssdp.address", "239.255.255.250"));
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int getSsdpMulticastPort() {
        return Integer.getInteger("ssdp.port", 1900);
    }
}
