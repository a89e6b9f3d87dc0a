// Stands in for rx2dnssd's BonjourService (com.github.andriydruk:rx2dnssd, not served): one DNS-SD
// service as browsed, resolved and given its addresses.
package com.github.druk.rx2dnssd;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.util.Collections;
import java.util.Map;

public class BonjourService {
    private final String serviceName;
    private final String regType;
    private final String domain;
    String hostname;
    int port;
    Map<String, String> txtRecords = Collections.emptyMap();
    Inet4Address inet4Address;
    Inet6Address inet6Address;

    public BonjourService(String serviceName, String regType, String domain) {
        this.serviceName = serviceName;
        this.regType = regType;
        this.domain = domain;
    }

    public String getServiceName() { return serviceName; }
    public String getRegType() { return regType; }
    public String getDomain() { return domain; }
    public String getHostname() { return hostname; }
    public int getPort() { return port; }
    public Map<String, String> getTxtRecords() { return txtRecords; }
    public Inet4Address getInet4Address() { return inet4Address; }
    public Inet6Address getInet6Address() { return inet6Address; }

    @Override
    public String toString() {
        return "BonjourService{" + serviceName + "." + regType + domain + " " + hostname + ":" + port + "}";
    }
}
