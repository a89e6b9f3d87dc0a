/*
 * Adapts one of seven Rx2DnssdCommon static helpers to the DNSSDServiceCreator interface and picks
 * the helper by the kind integer fixed at construction. The constructor stores the shared common
 * instance and two untyped arguments. getService later casts those arguments to the types the
 * chosen helper needs and forwards the emitter along with common.
 */
package com.github.druk.rx2dnssd;

import com.github.druk.dnssd.DNSSDService;

import e3.d_2;

public final class a_2 implements Rx2DnssdCommon.DNSSDServiceCreator {
    public a_2(Rx2DnssdCommon common, Object first, Object second, int kind) {
        this.common = common;
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // com.github.druk.rx2dnssd.Rx2DnssdCommon.DNSSDServiceCreator
    public final DNSSDService getService(d_2 emitter) {
        // Kinds 0 to 5 expect first to be a BonjourService and second a BonjourService.Builder,
        // and every other kind, negative ones included, expects two Strings. A mismatched pair
        // fails with ClassCastException only when getService runs, not at construction. For
        // example, kind 3 calls r and kind 9 calls u.
        switch (this.kind) {
            case 0: {
                BonjourService service = (BonjourService) this.first;
                return Rx2DnssdCommon.q(this.common, service, (BonjourService.Builder) this.second, emitter);
            }
            case 1: {
                BonjourService service = (BonjourService) this.first;
                return Rx2DnssdCommon.t(this.common, service, (BonjourService.Builder) this.second, emitter);
            }
            case 2: {
                BonjourService service = (BonjourService) this.first;
                return Rx2DnssdCommon.h(this.common, service, (BonjourService.Builder) this.second, emitter);
            }
            case 3: {
                BonjourService service = (BonjourService) this.first;
                return Rx2DnssdCommon.r(this.common, service, (BonjourService.Builder) this.second, emitter);
            }
            case 4: {
                BonjourService service = (BonjourService) this.first;
                return Rx2DnssdCommon.g(this.common, service, (BonjourService.Builder) this.second, emitter);
            }
            case 5: {
                BonjourService service = (BonjourService) this.first;
                return Rx2DnssdCommon.e(this.common, service, (BonjourService.Builder) this.second, emitter);
            }
            default:
                return Rx2DnssdCommon.u(this.common, (String) this.first, (String) this.second, emitter);
        }
    }

    public final int kind;
    public final Rx2DnssdCommon common;
    public final Object first;
    public final Object second;
}
