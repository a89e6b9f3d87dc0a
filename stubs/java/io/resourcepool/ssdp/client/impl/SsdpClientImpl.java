// Stands in for io.resourcepool:ssdp-client's SsdpClientImpl (not served). UpnpDiscovery drives its
// fields itself (the library's discoverServices/stopDiscovery inlined); this class sends the M-SEARCH
// over UDP to the SSDP group and parses the answers into app.ssdp's model.
package io.resourcepool.ssdp.client.impl;

import app.ssdp.SsdpAnnouncement;
import app.ssdp.SsdpListener;
import app.ssdp.SsdpService;
import app.ssdp.message.SsdpMessage;
import io.resourcepool.ssdp.client.SsdpClient;
import io.resourcepool.ssdp.client.SsdpParams;
import io.resourcepool.ssdp.model.DiscoveryRequest;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public class SsdpClientImpl extends SsdpClient {
    public enum State { ACTIVE, IDLE, STOPPING }

    public static final SsdpListener NOOP_LISTENER = new SsdpListener() {
        @Override public void onFailed(Exception exception) { }
        @Override public void onServiceAnnouncement(SsdpAnnouncement announcement) { }
        @Override public void onServiceDiscovered(SsdpService service) { }
    };

    public ScheduledExecutorService sendFlowExecutor;
    public ExecutorService receiveFlowExecutor;
    public List<DiscoveryRequest> requests;
    public volatile SsdpListener callback;
    public volatile State state = State.IDLE;
    public Map<String, SsdpService> cache;
    public MulticastSocket clientSocket;
    public List<NetworkInterface> interfaces;

    /** Sends one M-SEARCH per service type of each request to the SSDP group. */
    public void sendDiscoveryRequest() {
        List<DiscoveryRequest> current = requests;
        if (current == null) return;
        InetAddress group = SsdpParams.getSsdpMulticastAddress();
        int port = SsdpParams.getSsdpMulticastPort();
        for (DiscoveryRequest request : current) {
            Integer mx = request.discoveryOptions == null ? null : request.discoveryOptions.maxWaitTimeSeconds;
            for (String st : request.serviceTypes) {
                String text = "M-SEARCH * HTTP/1.1\r\nHOST: " + group.getHostAddress() + ":" + port
                        + "\r\nMAN: \"ssdp:discover\"\r\nMX: " + (mx == null ? 3 : mx) + "\r\nST: " + st + "\r\n\r\n";
                byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
                try {
                    clientSocket.send(new DatagramPacket(bytes, bytes.length, group, port));
                } catch (IOException e) {
                    callback.onFailed(e);
                }
            }
        }
    }

    /** Reads answers and announcements until the client leaves the ACTIVE state. */
    public void receive(SsdpListener listener) {
        byte[] buffer = new byte[8192];
        try {
            clientSocket.setSoTimeout(500);
        } catch (IOException e) {
            listener.onFailed(e);
            return;
        }
        while (state == State.ACTIVE && !Thread.currentThread().isInterrupted()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                clientSocket.receive(packet);
            } catch (SocketTimeoutException e) {
                continue;
            } catch (IOException e) {
                if (state == State.ACTIVE) listener.onFailed(e);
                return;
            }
            String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            SsdpMessage message = parse(text, packet.getAddress());
            if (text.startsWith("HTTP/1.1 200")) {
                SsdpService service = new SsdpService(message);
                if (service.serialNumber != null && service.serviceType != null) {
                    cache.put(service.serialNumber, service);
                }
                listener.onServiceDiscovered(service);
            } else if (text.startsWith("NOTIFY")) {
                listener.onServiceAnnouncement(new SsdpAnnouncement(message));
            }
        }
    }

    public void leaveGroup(InetAddress group) throws IOException {
        if (interfaces != null && !interfaces.isEmpty()) {
            for (NetworkInterface ni : interfaces) {
                clientSocket.leaveGroup(new java.net.InetSocketAddress(group, 65535), ni);
            }
        } else {
            clientSocket.leaveGroup(group);
        }
    }

    /** Header names upper case, values trimmed; expiry from CACHE-CONTROL max-age. */
    public static SsdpMessage parse(String text, InetAddress from) {
        Map<String, String> headers = new HashMap<>();
        String[] lines = text.split("\r?\n");
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon <= 0) continue;
            headers.put(lines[i].substring(0, colon).trim().toUpperCase(Locale.ROOT), lines[i].substring(colon + 1).trim());
        }
        long expiry = 0L;
        String cacheControl = headers.get("CACHE-CONTROL");
        if (cacheControl != null) {
            int at = cacheControl.toLowerCase(Locale.ROOT).indexOf("max-age");
            if (at >= 0) {
                String value = cacheControl.substring(at + 7).replaceAll("^\\s*=\\s*", "").replaceAll("[^0-9].*$", "");
                if (!value.isEmpty()) expiry = System.currentTimeMillis() + Long.parseLong(value) * 1000L;
            }
        }
        return new SsdpMessage(headers, from, expiry);
    }
}
