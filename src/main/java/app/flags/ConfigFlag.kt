/*
 * Acts as both a reader of typed configuration values and a two-input combiner. The constructor's
 * type code picks which stored value get() returns. Each get() branch evaluates FlagRegistry.flags
 * and one further expression, then casts the matching b() result to Long, Int, Double, String? or
 * Boolean. Callers receive Any? and must know which type goes with each code. The companion fixes
 * one shared instance per code.
 */
package app.flags

import com.google.android.gms.internal.measurement.M3
import com.google.android.gms.internal.measurement.O3_2
import com.google.android.gms.internal.measurement.P3_2
import com.google.android.gms.internal.measurement.R3_2
import com.google.android.gms.internal.measurement.Z2_2
import com.google.android.gms.internal.measurement.a3_2
import com.google.android.gms.internal.measurement.b3_2
import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.measurement.e3_2
import com.google.android.gms.internal.measurement.k4_2
import com.google.android.gms.internal.measurement.l4_2
import com.google.android.gms.internal.measurement.m4
import com.google.android.gms.internal.measurement.r3_2
import com.google.android.gms.internal.measurement.s3_2
import com.google.android.gms.internal.measurement.t3
import com.google.android.gms.internal.measurement.u3_2
import com.google.android.gms.internal.measurement.v3_2
import com.google.android.gms.internal.measurement.w3_2
import combine.Combiner
import state.ContentState
import state.NoContentState
import state.UiState

class ConfigFlag(val type: Int) : FlagSource, Combiner {

    /**
     * Expects exactly [UiState, Boolean]; the casts throw ClassCastException if the elements
     * arrive swapped or of other types, e.g. [true, state].
     */
    override fun apply(input: Any): Any {
        val values = input as Array<*>
        // An array of length 3 throws here, with the message ending in 3, before any element is
        // cast.
        if (values.size != 2) {
            throw IllegalArgumentException("Array of size 2 expected but got " + values.size)
        }
        val state = values[0] as UiState
        val hasMessages = values[1] as Boolean
        // The state passes through only when it is a ContentState and the flag is true;
        // [ContentState, false] and [any other state, true] both yield NoContentState.
        return if (state !is ContentState || !hasMessages) NoContentState else state
    }

    /**
     * Codes 0 to 15 have their own branch; 16, negatives and any larger code fall to else, which
     * returns a Long. This method keeps no cache of its own.
     */
    override fun get(): Any? {
        when (type) {
            0 -> {
                FlagRegistry.flags
                c3_2.m.get()
                return e3_2.p0.b() as Long
            }
            1 -> {
                FlagRegistry.flags
                c3_2.m.get()
                return e3_2.G.b() as Long
            }
            2 -> {
                FlagRegistry.flags
                c3_2.m.get()
                return e3_2.g.b() as String?
            }
            3 -> {
                FlagRegistry.flags
                M3.m.get()
                return O3_2.c.b() as Double
            }
            4 -> {
                FlagRegistry.flags
                c3_2.m.get()
                // Types 4, 5, 8 and 13 narrow a Long with toInt(), which keeps only the low 32
                // bits: 4294967297L becomes 1 and 2147483648L becomes -2147483648.
                return (e3_2.d.b() as Long).toInt()
            }
            5 -> {
                FlagRegistry.flags
                c3_2.m.get()
                return (e3_2.x.b() as Long).toInt()
            }
            6 -> {
                FlagRegistry.flags
                c3_2.m.get()
                return e3_2.a0.b() as String?
            }
            7 -> {
                FlagRegistry.flags
                c3_2.m.get()
                return e3_2.k.b() as String?
            }
            8 -> {
                FlagRegistry.flags
                c3_2.m.get()
                return (e3_2.W.b() as Long).toInt()
            }
            9 -> {
                FlagRegistry.flags
                c3_2.m.get()
                return e3_2.c.b() as Boolean
            }
            10 -> {
                FlagRegistry.flags
                // Branches 10, 11, 12 and 15 cast a nested field instead of calling get(), so an
                // object of another type there throws ClassCastException before the Boolean is
                // read.
                u3_2.m.l.l as v3_2
                return w3_2.a.b() as Boolean
            }
            11 -> {
                FlagRegistry.flags
                k4_2.m.l.l as l4_2
                return m4.a.b() as Boolean
            }
            12 -> {
                FlagRegistry.flags
                r3_2.m.l.l as s3_2
                return t3.b.b() as Boolean
            }
            13 -> {
                FlagRegistry.flags
                c3_2.m.get()
                return (e3_2.m0.b() as Long).toInt()
            }
            14 -> {
                FlagRegistry.flags
                P3_2.m.get()
                return R3_2.b.b() as Boolean
            }
            15 -> {
                FlagRegistry.flags
                Z2_2.m.l.l as a3_2
                return b3_2.a.b() as Boolean
            }
            else -> {
                FlagRegistry.flags
                c3_2.m.get()
                return e3_2.a.b() as Long
            }
        }
    }

    /**
     * The seventeen instances cover codes 0 through 16; THIRD_LONG_FLAG's code 16 is served by the
     * else branch.
     */
    companion object {
        @JvmField val FIRST_LONG_FLAG = ConfigFlag(0)
        @JvmField val SECOND_LONG_FLAG = ConfigFlag(1)
        @JvmField val FIRST_STRING_FLAG = ConfigFlag(2)
        @JvmField val DOUBLE_FLAG = ConfigFlag(3)
        @JvmField val FIRST_INT_FLAG = ConfigFlag(4)
        @JvmField val SECOND_INT_FLAG = ConfigFlag(5)
        @JvmField val SECOND_STRING_FLAG = ConfigFlag(6)
        @JvmField val THIRD_STRING_FLAG = ConfigFlag(7)
        @JvmField val THIRD_INT_FLAG = ConfigFlag(8)
        @JvmField val FIRST_BOOLEAN_FLAG = ConfigFlag(9)
        @JvmField val SECOND_BOOLEAN_FLAG = ConfigFlag(10)
        @JvmField val THIRD_BOOLEAN_FLAG = ConfigFlag(11)
        @JvmField val FOURTH_BOOLEAN_FLAG = ConfigFlag(12)
        @JvmField val FOURTH_INT_FLAG = ConfigFlag(13)
        @JvmField val FIFTH_BOOLEAN_FLAG = ConfigFlag(14)
        @JvmField val SIXTH_BOOLEAN_FLAG = ConfigFlag(15)
        @JvmField val THIRD_LONG_FLAG = ConfigFlag(16)
    }
}
