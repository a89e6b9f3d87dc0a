/*
 * Bundles many small interface implementations into one class whose constructor value kind decides
 * what the kind-dependent methods return. zza is the main switch: kinds 19 to 28 each read one
 * flag value and cast it, and any other kind falls through to a default flag. f also depends on
 * kind, while the other overrides return fixed values, wrap errors or compare version numbers. The
 * companion keeps one shared instance for each of kinds 2 and 18 to 29, plus static helpers that
 * build byte wrappers and default settings.
 */
package app.analytics

import J1.s_2
import S1.u0_2
import T2.n_2
import android.content.Context
import b5.t
import b6.G_2
import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.measurement.e3_2
import com.google.android.gms.internal.measurement.h4_2
import com.google.android.gms.internal.measurement.i4_2
import com.google.android.gms.internal.measurement.j4_2
import com.google.android.gms.internal.measurement.x3_2
import com.google.android.gms.internal.measurement.y3_2
import com.google.android.gms.internal.measurement.z3_2
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import org.json.JSONObject
import q5.m
import q6.l_2
import tasks.TaskUtils
import u1.D_2
import u1.v
import y1.o
import java.util.ArrayDeque
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap

/**
 * kind is fixed at construction and is the only state an instance holds, so two instances with the
 * same kind behave alike.
 */
class FlagProvider(@JvmField val kind: Int) :
    J1.e_2<Any>,
    y1.g_2<Void?, Boolean>,
    R1.c_2,
    n_2<Throwable?>,
    t,
    X1.d_2,
    i3.b_2,
    l1.e_2,
    u1.f_2,
    v {

    /**
     * Always builds a kind-14 instance, and kind 14 has no case of its own, so zza reads the
     * default flag and f returns a TreeMap for it.
     */
    constructor(store: m) : this(14) {
        // value is read but not used
        m.d
        // created and discarded
        ConcurrentHashMap<Any, Any>(3, 1.0f, 2)
    }

    override fun F(input: Void?): o<Boolean> {
        return TaskUtils.forResult(true)
    }

    override fun a() {}

    /**
     * The message embeds e's string form, and when e is null a new NullPointerException is passed
     * as the cause, so the wrapper is never handed a null cause.
     */
    override fun accept(e: Throwable?) {
        u0_2.r(
            h3.d_2(
                "The exception was not handled due to missing onError handler in the subscribe() method call. Further reading: https://github.com/ReactiveX/RxJava/wiki/Error-Handling | " + e,
                e ?: NullPointerException()
            )
        )
    }

    override fun b(container: s_2): Any {
        return AnalyticsConnectorRegistrar.zza(container)
    }

    override fun b0(first: String?, second: String?): String? {
        return null
    }

    override fun c(context: Context, moduleId: String, versions: l1.c_2): l1.d_2 {
        val result = l1.d_2()
        result.a = versions.c(context, moduleId)
        // The remote lookup is told whether a local version was found
        result.b = if (result.a != 0) {
            versions.b(context, moduleId, false)
        } else {
            versions.b(context, moduleId, true)
        }
        val local = result.a
        val remote = result.b
        // Both-zero is tested first, so 0 and 0 gives 0 rather than -1; otherwise local 3 and
        // remote 5 gives 1, while 5 and 5 gives -1.
        result.c = if (local == 0 && remote == 0) {
            0
        } else if (local >= remote) {
            -1
        } else {
            1
        }
        return result
    }

    override fun d(): String? {
        return null
    }

    override fun e(name: String?, value: Long) {}

    override fun f(): Any {
        // Only kind 5 gets an empty ArrayDeque; every other kind, including every companion
        // instance, gets an empty TreeMap.
        return when (kind) {
            5 -> ArrayDeque<Any?>()
            else -> TreeMap<Any?, Any?>()
        }
    }

    override fun g(timeProvider: x2.b_2, json: JSONObject): X1.b_2 {
        return defaultSettings(timeProvider)
    }

    override fun zza(): Any? {
        // Each case casts the flag's b() result to the type its caller expects, so a stored value
        // of another type throws ClassCastException.
        when (kind) {
            19 -> {
                // Kinds 19 and 20 are the only ones that read a Boolean, and neither calls
                // c3_2.m.get() first.
                x3_2.m.l.l as y3_2
                return z3_2.a.b() as Boolean
            }
            20 -> {
                D_2.a
                h4_2.m.l.l as i4_2
                return j4_2.a.b() as Boolean
            }
            21 -> {
                D_2.a
                c3_2.m.get()
                return e3_2.l.b() as String?
            }
            22 -> {
                D_2.a
                c3_2.m.get()
                // toInt keeps the low 32 bits, so a Long of 4294967297 becomes 1.
                return (e3_2.q0.b() as Long).toInt()
            }
            23 -> {
                D_2.a
                c3_2.m.get()
                return e3_2.M.b() as String?
            }
            24 -> {
                D_2.a
                c3_2.m.get()
                return e3_2.U.b() as Long
            }
            25 -> {
                D_2.a
                c3_2.m.get()
                return (e3_2.P.b() as Long).toInt()
            }
            26 -> {
                D_2.a
                c3_2.m.get()
                return e3_2.Q.b() as Long
            }
            27 -> {
                D_2.a
                c3_2.m.get()
                return e3_2.v0.b() as Long
            }
            28 -> {
                D_2.a
                c3_2.m.get()
                return e3_2.z.b() as Long
            }
            else -> {
                // Kinds 2, 18 and 29 and any unmatched kind land here.
                D_2.a
                c3_2.m.get()
                return e3_2.g0.b() as Long
            }
        }
    }

    companion object {
        @JvmField val KIND_2 = FlagProvider(2)
        @JvmField val KIND_18 = FlagProvider(18)
        @JvmField val KIND_19 = FlagProvider(19)
        @JvmField val KIND_20 = FlagProvider(20)
        @JvmField val KIND_21 = FlagProvider(21)
        @JvmField val KIND_22 = FlagProvider(22)
        @JvmField val KIND_23 = FlagProvider(23)
        @JvmField val KIND_24 = FlagProvider(24)
        @JvmField val KIND_25 = FlagProvider(25)
        @JvmField val KIND_26 = FlagProvider(26)
        @JvmField val KIND_27 = FlagProvider(27)
        @JvmField val KIND_28 = FlagProvider(28)
        @JvmField val KIND_29 = FlagProvider(29)

        @JvmStatic
        fun hexToBytes(hex: String): l_2 {
            // Each output byte takes two characters, so an odd length throws
            // IllegalArgumentException naming the input.
            require(hex.length % 2 == 0) { "Unexpected hex string: $hex" }

            val result = ByteArray(hex.length / 2)
            for (i in result.indices) {
                val d1 = r6.b_2.a(hex[i * 2]) shl 4
                val d2 = r6.b_2.a(hex[i * 2 + 1])
                // Byte i joins characters 2i and 2i+1, the first digit value shifted left by 4 and
                // added to the second; a 6-character string yields 3 bytes.
                result[i] = (d2 + d1).toByte()
            }
            return l_2(result)
        }

        @JvmStatic
        fun defaultSettings(timeProvider: x2.b_2): X1.b_2 {
            val sessionConfig = H2.t(8)
            val featureFlags = X1.a_2(true, false, false)
            // The settings expire one hour after creation, since 3600000 ms is 60 minutes.
            val expiresAt = System.currentTimeMillis() + 3600000
            return X1.b_2(expiresAt, sessionConfig, featureFlags, 10.0, 1.2, 60)
        }

        @JvmStatic
        fun stringToBytes(text: String): l_2 {
            val bytes = text.toByteArray(D5.a_2.a)
            val result = l_2(bytes)
            // The original text is kept in n next to its encoded bytes.
            result.n = text
            return result
        }

        @JvmStatic
        fun describe(value: G_2): String? {
            // Returns null when value.a is null; otherwise joins three of its fields with colons,
            // so fields printing as h, 80 and 1 give "h:80:1".
            val address = value.a ?: return null
            return "${address.a}:${address.d}:${address.e}"
        }

        @JvmStatic
        fun bytesOf(bytes: ByteArray): l_2 {
            val length = bytes.size
            q6.b_2.e(bytes.size.toLong(), 0L, length.toLong())
            // Offset 0 and the full length mean the whole array is covered.
            return l_2(b4.l_2.F(0, bytes, length))
        }
    }
}
