/*
 * Serves typed flag values by numeric id: each shared constant wraps one id, and value() switches
 * on it to read one flag object and cast the result to Long, Integer, String or Boolean. For ids 0
 * to 15 it first reads FlagRegistry.definitions and touches the flag's provider, so those classes
 * are initialized before the flag is read. It also fills the ValueConsumer role with an accept
 * that ignores its argument.
 */
package app.flags;

import app.function.ValueConsumer;

import com.google.android.gms.internal.measurement.D3_2;
import com.google.android.gms.internal.measurement.E3_2;
import com.google.android.gms.internal.measurement.F3_2;
import com.google.android.gms.internal.measurement.M3;
import com.google.android.gms.internal.measurement.O3_2;
import com.google.android.gms.internal.measurement.P3_2;
import com.google.android.gms.internal.measurement.R3_2;
import com.google.android.gms.internal.measurement.Y3_2;
import com.google.android.gms.internal.measurement.Z3_2;
import com.google.android.gms.internal.measurement.a4_2;
import com.google.android.gms.internal.measurement.c3_2;
import com.google.android.gms.internal.measurement.e3_2;
import com.google.android.gms.internal.measurement.n4_2;
import com.google.android.gms.internal.measurement.o4_2;
import com.google.android.gms.internal.measurement.p4_2;

import java.util.List;

public final class FlagValue implements FlagSupplier, ValueConsumer {
    /**
     * Each constant's name gives the type value() returns for its id, matching the casts below; id
     * 16 takes the default branch and yields a Boolean.
     */
    public static final FlagValue LONG_FLAG_0 = new FlagValue(0);
    public static final FlagValue LONG_FLAG_1 = new FlagValue(1);
    public static final FlagValue LONG_FLAG_2 = new FlagValue(2);
    public static final FlagValue INT_FLAG_3 = new FlagValue(3);
    public static final FlagValue LONG_FLAG_4 = new FlagValue(4);
    public static final FlagValue INT_FLAG_5 = new FlagValue(5);
    public static final FlagValue LONG_FLAG_6 = new FlagValue(6);
    public static final FlagValue STRING_FLAG_7 = new FlagValue(7);
    public static final FlagValue INT_FLAG_8 = new FlagValue(8);
    public static final FlagValue BOOLEAN_FLAG_9 = new FlagValue(9);
    public static final FlagValue INT_FLAG_10 = new FlagValue(10);
    public static final FlagValue BOOLEAN_FLAG_11 = new FlagValue(11);
    public static final FlagValue BOOLEAN_FLAG_12 = new FlagValue(12);
    public static final FlagValue BOOLEAN_FLAG_13 = new FlagValue(13);
    public static final FlagValue BOOLEAN_FLAG_14 = new FlagValue(14);
    public static final FlagValue BOOLEAN_FLAG_15 = new FlagValue(15);
    public static final FlagValue BOOLEAN_FLAG_16 = new FlagValue(16);
    /**
     * Selects both the flag read in value() and the name given by toString.
     */
    public final int id;

    public FlagValue(int id) {
        this.id = id;
    }

    @Override
    public void accept(Object value) {
    }

    @Override
    public String toString() {
        // Only id 17 gets its own name; every other id, including all the constants here, uses
        // Object's default text.
        switch (this.id) {
            case 17:
                return "EmptyConsumer";
            default:
                return super.toString();
        }
    }

    // Each id reads one flag; the list and provider reads make sure their holders are initialized first.
    @Override
    public Object value() {
        // There is one branch per id from 0 to 15; any other id, including 16 and negatives, takes
        // the default branch.
        switch (this.id) {
            case 0: {
                // Reading this static field makes FlagRegistry finish class initialization before
                // the flag below is read.
                List definitions = FlagRegistry.definitions;
                c3_2.m.get();
                return (Long) e3_2.m.b();
            }
            case 1: {
                List definitions = FlagRegistry.definitions;
                c3_2.m.get();
                return (Long) e3_2.H.b();
            }
            case 2: {
                List definitions = FlagRegistry.definitions;
                M3.m.get();
                return (Long) O3_2.e.b();
            }
            case 3: {
                List definitions = FlagRegistry.definitions;
                c3_2.m.get();
                // The Long is narrowed with a plain int cast, which keeps only the low 32 bits:
                // 4294967297 would come back as 1.
                return (int) ((Long) e3_2.s.b()).longValue();
            }
            case 4: {
                List definitions = FlagRegistry.definitions;
                c3_2.m.get();
                return (Long) e3_2.d0.b();
            }
            case 5: {
                List definitions = FlagRegistry.definitions;
                c3_2.m.get();
                return (int) ((Long) e3_2.p.b()).longValue();
            }
            case 6: {
                List definitions = FlagRegistry.definitions;
                c3_2.m.get();
                return (Long) e3_2.j.b();
            }
            case 7: {
                List definitions = FlagRegistry.definitions;
                c3_2.m.get();
                // A stored value of another type fails this cast with ClassCastException, as in
                // every other branch.
                return (String) e3_2.b0.b();
            }
            case 8: {
                List definitions = FlagRegistry.definitions;
                c3_2.m.get();
                return (int) ((Long) e3_2.X.b()).longValue();
            }
            case 9: {
                List definitions = FlagRegistry.definitions;
                c3_2.m.get();
                return (Boolean) e3_2.C.b();
            }
            case 10: {
                List definitions = FlagRegistry.definitions;
                c3_2.m.get();
                return (int) ((Long) e3_2.i0.b()).longValue();
            }
            case 11: {
                List definitions = FlagRegistry.definitions;
                // Here the provider is reached through a field chain and cast, rather than through
                // a get() call, before the flag is read.
                o4_2 provider = (o4_2) n4_2.m.l.l;
                return (Boolean) p4_2.a.b();
            }
            case 12: {
                List definitions = FlagRegistry.definitions;
                Z3_2 provider = (Z3_2) Y3_2.m.l.l;
                return (Boolean) a4_2.a.b();
            }
            case 13: {
                List definitions = FlagRegistry.definitions;
                P3_2.m.get();
                return (Boolean) R3_2.a.b();
            }
            case 14: {
                List definitions = FlagRegistry.definitions;
                P3_2.m.get();
                return (Boolean) R3_2.e.b();
            }
            case 15: {
                List definitions = FlagRegistry.definitions;
                P3_2.m.get();
                return (Boolean) R3_2.d.b();
            }
            default: {
                // No FlagRegistry read happens on this path.
                E3_2 provider = (E3_2) D3_2.m.l.l;
                boolean enabled = (Boolean) F3_2.a.b();
                // A new Boolean is made on each call, so compare it with equals rather than ==
                // against Boolean.TRUE.
                return new Boolean(enabled);
            }
        }
    }
}
