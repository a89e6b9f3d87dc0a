/*
 * Serves as a function over BonjourService values and as an i3.c_2 over upstream values, both by
 * dispatching on one kind integer to static helpers of Rx2DnssdCommon along with the stored common
 * instance.
 */
package com.github.druk.rx2dnssd;

import e3.g_2;

public final class b_2 implements i3.c_2, g_2 {
    public b_2(Rx2DnssdCommon common, int kind) {
        this.kind = kind;
        this.common = common;
    }

    @Override // e3.g_2
    public final Object apply(Object service) {
        // Kinds 0, 1, 5 and 6 have their own cases only here, and kinds 2, 3, 4 and 7 only in a.
        // Any other kind falls through to i here and to o there, so an instance built with kind 3
        // reaches i if apply is called on it.
        switch (this.kind) {
            case 0:
                return Rx2DnssdCommon.v(this.common, (BonjourService) service);
            case 1:
                return Rx2DnssdCommon.l(this.common, (BonjourService) service);
            case 5:
                return Rx2DnssdCommon.a(this.common, (BonjourService) service);
            case 6:
                return Rx2DnssdCommon.c(this.common, (BonjourService) service);
            default:
                return Rx2DnssdCommon.i(this.common, (BonjourService) service);
        }
    }

    @Override // i3.c_2
    public final B6.a_2 a(e3.c_2 upstream) {
        switch (this.kind) {
            case 2:
                return Rx2DnssdCommon.b(this.common, upstream);
            case 3:
                return Rx2DnssdCommon.s(this.common, upstream);
            case 4:
                return Rx2DnssdCommon.d(this.common, upstream);
            case 7:
                return Rx2DnssdCommon.n(this.common, upstream);
            default:
                return Rx2DnssdCommon.o(this.common, upstream);
        }
    }

    public final int kind;
    public final Rx2DnssdCommon common;
}
