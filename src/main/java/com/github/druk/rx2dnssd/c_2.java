/*
 * Adapts four Rx2DnssdCommon static helpers that each take a single BonjourService to the
 * DNSSDServiceCreator interface, choosing the helper by kind when getService is called.
 */
package com.github.druk.rx2dnssd;

import com.github.druk.dnssd.DNSSDService;

import e3.d_2;

public final class c_2 implements Rx2DnssdCommon.DNSSDServiceCreator {
    public c_2(Rx2DnssdCommon common, BonjourService bonjourService, int kind) {
        this.common = common;
        this.kind = kind;
        this.service = bonjourService;
    }

    @Override // com.github.druk.rx2dnssd.Rx2DnssdCommon.DNSSDServiceCreator
    public final DNSSDService getService(d_2 emitter) {
        // Kinds 0, 1 and 2 map to j, p and m; any other value, including negative ones, falls back
        // to f.
        switch (this.kind) {
            case 0:
                return Rx2DnssdCommon.j(this.common, this.service, emitter);
            case 1:
                return Rx2DnssdCommon.p(this.common, this.service, emitter);
            case 2:
                return Rx2DnssdCommon.m(this.common, this.service, emitter);
            default:
                return Rx2DnssdCommon.f(this.common, this.service, emitter);
        }
    }

    public final int kind;
    public final Rx2DnssdCommon common;

    public final BonjourService service;
}
