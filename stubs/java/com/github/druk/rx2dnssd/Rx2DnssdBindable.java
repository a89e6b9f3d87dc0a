// Stands in for rx2dnssd's Rx2DnssdBindable (not served); the mDNS work is handed on to JmDNS.
// JmDNS binds to the address in the system property mdns.address (default: JmDNS's own choice), so
// a test can keep the traffic on loopback. One JmDNS is shared by the open streams and closed with
// the last. Browsing "_services._dns-sd._udp" gives each service type the way the DNS-SD daemon does:
// serviceName "_http", regType "_tcp.local.".
package com.github.druk.rx2dnssd;

import android.content.Context;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;
import javax.jmdns.ServiceTypeListener;

public class Rx2DnssdBindable implements Rx2Dnssd {
    private static final long RESOLVE_TIMEOUT_MS = 3000L;
    private JmDNS jmdns;
    private int users;

    public Rx2DnssdBindable(Context context) {
    }

    private synchronized JmDNS acquire() throws IOException {
        if (jmdns == null) {
            String address = System.getProperty("mdns.address");
            jmdns = address == null ? JmDNS.create() : JmDNS.create(InetAddress.getByName(address));
        }
        users++;
        return jmdns;
    }

    private synchronized void release() {
        if (--users == 0 && jmdns != null) {
            final JmDNS closing = jmdns;
            jmdns = null;
            new Thread(() -> {
                try {
                    closing.close();
                } catch (IOException ignored) {
                }
            }).start();
        }
    }

    private static String withDot(String name) {
        return name.endsWith(".") ? name : name + ".";
    }

    @Override
    public Flowable<BonjourService> browse(String regType, String domain) {
        final String type = regType + "." + withDot(domain);
        final boolean meta = regType.equals("_services._dns-sd._udp");
        return Flowable.create(emitter -> {
            final JmDNS dns = acquire();
            if (meta) {
                ServiceTypeListener listener = new ServiceTypeListener() {
                    @Override
                    public void serviceTypeAdded(ServiceEvent event) {
                        // "_http._tcp.local." -> name "_http", regType "_tcp.local."
                        String t = event.getType();
                        int dot = t.indexOf('.');
                        if (dot > 0) emitter.onNext(new BonjourService(t.substring(0, dot), t.substring(dot + 1), withDot(domain)));
                    }

                    @Override
                    public void subTypeForServiceTypeAdded(ServiceEvent event) {
                    }
                };
                dns.addServiceTypeListener(listener);
                emitter.setCancellable(() -> {
                    dns.removeServiceTypeListener(listener);
                    release();
                });
            } else {
                ServiceListener listener = new ServiceListener() {
                    @Override
                    public void serviceAdded(ServiceEvent event) {
                        emitter.onNext(new BonjourService(event.getName(), withDot(regType), withDot(domain)));
                    }

                    @Override
                    public void serviceRemoved(ServiceEvent event) {
                    }

                    @Override
                    public void serviceResolved(ServiceEvent event) {
                    }
                };
                dns.addServiceListener(type, listener);
                emitter.setCancellable(() -> {
                    dns.removeServiceListener(type, listener);
                    release();
                });
            }
        }, BackpressureStrategy.BUFFER);
    }

    private ServiceInfo info(BonjourService service) throws IOException {
        JmDNS dns = acquire();
        try {
            return dns.getServiceInfo(service.getRegType() + service.getDomain(), service.getServiceName(), RESOLVE_TIMEOUT_MS);
        } finally {
            release();
        }
    }

    /** Adds host name, port and TXT records; services that don't resolve are dropped. */
    @Override
    public FlowableTransformer<BonjourService, BonjourService> resolve() {
        return upstream -> upstream.flatMap(service -> Flowable.fromCallable(() -> {
            ServiceInfo info = info(service);
            if (info == null) return Collections.<BonjourService>emptyList();
            BonjourService resolved = new BonjourService(service.getServiceName(), service.getRegType(), service.getDomain());
            resolved.hostname = info.getServer();
            resolved.port = info.getPort();
            Map<String, String> txt = new HashMap<>();
            for (String key : Collections.list(info.getPropertyNames())) {
                String value = info.getPropertyString(key);
                txt.put(key, value == null ? "" : value);
            }
            resolved.txtRecords = txt;
            return Collections.singletonList(resolved);
        }).subscribeOn(Schedulers.io()).flatMapIterable(list -> list));
    }

    /** Adds the IPv4 and IPv6 addresses of the service's host. */
    @Override
    public FlowableTransformer<BonjourService, BonjourService> queryIPRecords() {
        return upstream -> upstream.flatMap(service -> Flowable.fromCallable(() -> {
            ServiceInfo info = info(service);
            if (info != null) {
                for (Inet4Address a : info.getInet4Addresses()) {
                    service.inet4Address = a;
                    break;
                }
                for (Inet6Address a : info.getInet6Addresses()) {
                    service.inet6Address = a;
                    break;
                }
            }
            return service;
        }).subscribeOn(Schedulers.io()));
    }
}
