// Stands in for io.resourcepool:ssdp-client's Utils (not served): the interfaces to join the group on.
package io.resourcepool.ssdp.client.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Utils {
    private Utils() {
    }

    /** The interfaces that are up, not loopback, multicast-capable and have an IPv4 address. */
    public static List<NetworkInterface> getMulticastInterfaces() throws SocketException {
        List<NetworkInterface> result = new ArrayList<>();
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (!ni.isUp() || ni.isLoopback() || !ni.supportsMulticast()) continue;
            for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                if (a instanceof Inet4Address) {
                    result.add(ni);
                    break;
                }
            }
        }
        return result;
    }
}
