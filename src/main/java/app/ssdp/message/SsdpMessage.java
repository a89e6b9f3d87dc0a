package app.ssdp.message;

import java.net.InetAddress;
import java.util.Map;

/** One SSDP message as received: its headers (names upper case), the sender and when it expires. */
public final class SsdpMessage {
    public final Map<String, String> headers;
    public final InetAddress address;
    /** Epoch milliseconds after which the service is stale (from CACHE-CONTROL max-age); 0 if unknown. */
    public final long expiry;

    public SsdpMessage(Map<String, String> headers, InetAddress address, long expiry) {
        this.headers = headers;
        this.address = address;
        this.expiry = expiry;
    }
}
