package app.util4

// Copies of library internals that stood in Flows, kept out of the build, where the real libraries
// serve: OkHttp (cookie date parsing, HttpMethod.requiresRequestBody), the io.resourcepool
// ssdp-client (the M-SEARCH packet), Firebase Messaging (notification delegation), kotlin-stdlib
// (lazy modes), Play services Preconditions, kotlin-reflect (lookup locations) and a stream copy.
// wrapFlowFirst/wrapFlowSecond wrap the provisioning Completable in a ProvisionCallback that exists
// nowhere and nothing calls them. Flows.describeRoute (the bridge commands' log text) is built.

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.provision.ProvisionCallback
import app.retry.Completable
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.DatagramPacket
import java.util.GregorianCalendar
import java.util.Locale

abstract class FlowsLibrary {
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun copyStream(input: InputStream, output: FileOutputStream) {
            val buffer = ByteArray(8192)
            var read = input.read(buffer)
            // read returns -1 only at end of stream. A zero-length read writes nothing and the
            // loop continues. Neither stream is closed here.
            while (read >= 0) {
                output.write(buffer, 0, read)
                read = input.read(buffer)
            }
        }

        // Returns the first index in [startIndex, endIndex) holding a date character,
        // or holding a non-date character when sensitive is true.
        @JvmStatic
        fun findDelimiterIndex(startIndex: Int, endIndex: Int, headerLine: String, sensitive: Boolean): Int {
            var index = startIndex
            while (index < endIndex) {
                val c = headerLine[index]
                // Date characters are control characters other than tab, DEL and above, digits,
                // ASCII letters and ':'. Returns endIndex when nothing qualifies.
                if (((c < ' ' && c != '\t') || c >= '\u007f' || c in '0'..'9' || c in 'a'..'z' || c in 'A'..'Z' || c == ':') == !sensitive) {
                    return index
                }
                index++
            }
            return endIndex
        }

        @JvmStatic
        fun wrapFlowFirst(receiver: Completable, transform: n4.b_2): Completable {
            val delegate = receiver.source.subscribe(ProvisionCallback(6, transform))
            return Completable(delegate)
        }

        @JvmStatic
        fun buildSsdpSearchPacket(target: String?, session: S4.q): DatagramPacket {
            val req = buildString {
                append("M-SEARCH * HTTP/1.1\r\n")
                append("HOST: ${R3.b_2.a().hostAddress}:1900\r\n")
                append("MAN: \"ssdp:discover\"\r\n")
                append("MX: ${session.n}\r\n")
                append("USER-AGENT: Resourcepool SSDP Client\r\n")
                // A null or blank target searches for every service type.
                if (target == null || target.trim { it <= ' ' }.isEmpty()) {
                    append("ST: ssdp:all\r\n")
                } else {
                    append("ST: $target\r\n")
                }
                // The empty line ends the headers. Without it the request is not complete.
                append("\r\n")
            }
            val bytes = req.toByteArray(R3.b_2.b)
            // 1900 is the SSDP multicast port.
            return DatagramPacket(bytes, bytes.size, R3.b_2.a(), 1900)
        }

        @JvmStatic
        fun initNotificationDelegation(context: Context) {
            val prefs = l1.g_2.i(context)
            // This block runs only while the flag is unset or false.
            if (!prefs.getBoolean("proxy_notification_initialized", false)) {
                val manifestDelegationEnabled = try {
                    val info = context.applicationContext.packageManager
                        ?.getApplicationInfo(context.applicationContext.packageName, PackageManager.GET_META_DATA)
                    // A missing meta-data key or an unknown package both default to enabled.
                    if (info?.metaData?.containsKey("firebase_messaging_notification_delegation_enabled") == true) {
                        info.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                    } else {
                        true
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    true
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    q2.p(context, manifestDelegationEnabled, y1.h_2())
                        .run()
                } else {
                    t4.F.r(null)
                }
            }
        }

        @JvmStatic
        fun requireTrue(value: Boolean) {
            require(value) { "Must be true" }
        }

        // The mode's ordinal selects which lazy implementation is created.
        @JvmStatic
        fun lazyWithMode(mode: a4.g_2, initializer: n4.a_2): a4.e_2 {
            // Ordinal 0 builds the same type as lazySynchronized. Any ordinal above 2 throws.
            return when (mode.ordinal) {
                0 -> a4.m(initializer)
                1 -> {
                    val publicationLazy = a4.l_2()
                    publicationLazy.l = initializer
                    publicationLazy.m = a4.u.a
                    publicationLazy
                }
                2 -> {
                    val unsafeLazy = a4.y_2()
                    unsafeLazy.l = initializer
                    unsafeLazy.m = a4.u.a
                    unsafeLazy
                }
                else -> throw G5.s_2(8)
            }
        }

        @JvmStatic
        fun lazySynchronized(initializer: n4.a_2): a4.m {
            return a4.m(initializer)
        }

        @JvmStatic
        fun requireNotEmpty(value: String?) {
            require(!value.isNullOrEmpty()) { "String must not be empty" }
        }

        @JvmStatic
        fun requireNotEmptyMessage(value: String?, message: String?) {
            if (value.isNullOrEmpty()) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun requireNonNull(value: Any?) {
            require(value != null) { "Object must not be null" }
        }

        // Parses the date found in value[0, endIndex) into epoch milliseconds.
        @JvmStatic
        fun parseHttpDate(endIndex: Int, value: String): Long {
            var second = -1
            var minute = -1
            var hour = -1
            var day = -1
            var month = -1
            var year = -1
            val dateMatcher = b6.o.m.matcher(value)
            // Tokens are runs of date characters. Skip to the first one, then to the next after
            // each run ends.
            var index = findDelimiterIndex(0, endIndex, value, false)
            while (index < endIndex) {
                val nextDelimiterIndex = findDelimiterIndex(index + 1, endIndex, value, true)
                dateMatcher.region(index, nextDelimiterIndex)
                // Each field is taken from the first token that matches it. Later tokens of the
                // same kind are ignored.
                if (hour == -1 && dateMatcher.usePattern(b6.o.m).matches()) {
                    hour = dateMatcher.group(1).toInt()
                    minute = dateMatcher.group(2).toInt()
                    second = dateMatcher.group(3).toInt()
                } else if (day == -1 && dateMatcher.usePattern(b6.o.l).matches()) {
                    day = dateMatcher.group(1).toInt()
                } else if (month == -1 && dateMatcher.usePattern(b6.o.k).matches()) {
                    // The month is the match's character offset in the pattern text divided by 4,
                    // so each month token must sit four characters apart there. The calendar gets
                    // month - 1.
                    month = b6.o.k.pattern()
                        .indexOf(dateMatcher.group(1).lowercase(Locale.US)) / 4
                } else if (year == -1 && dateMatcher.usePattern(b6.o.j).matches()) {
                    year = dateMatcher.group(1).toInt()
                }
                index = findDelimiterIndex(nextDelimiterIndex + 1, endIndex, value, false)
            }
            // Two-digit years are split at 70: "95" becomes 1995 and "12" becomes 2012. Four-digit
            // years pass through both checks unchanged.
            if (year in 70..99) {
                year += 1900
            }
            if (year in 0..69) {
                year += 2000
            }
            // Any field never found stays -1 and fails one of these checks with
            // IllegalArgumentException.
            require(year >= 1601)
            require(month != -1)
            require(1 <= day && day < 32)
            require(hour in 0..23)
            require(minute in 0..59)
            require(second in 0..59)
            val calendar = GregorianCalendar(c6.b_2.f)
            // With leniency off, a day that does not exist in its month, such as 31 in a 30-day
            // month, throws when the time is read instead of rolling into the next month.
            calendar.setLenient(false)
            // These are Calendar field numbers: YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE,
            // SECOND and MILLISECOND.
            calendar.set(1, year)
            calendar.set(2, month - 1)
            calendar.set(5, day)
            calendar.set(11, hour)
            calendar.set(12, minute)
            calendar.set(13, second)
            calendar.set(14, 0)
            return calendar.timeInMillis
        }

        @JvmStatic
        fun hasRequestBody(method: String): Boolean {
            // The match is case-sensitive, so "get" counts as having a body.
            return method != "GET" && method != "HEAD"
        }

        @JvmStatic
        fun reportLocation(c: K4.c_2, from: K4.b_2, scopeOwner: C4.f_2, name: a5.f_2) {
            if (c === K4.c_2.a) return
            from.getLocation()
        }

        @JvmStatic
        fun reportPackageLocation(c: K4.c_2, from: K4.b_2, scopeOwner: C4.H_2, name: a5.f_2) {
            val packageFqName: String = (scopeOwner as F4.F).p.a.a
            name.b()
            if (c === K4.c_2.a) return
            from.getLocation()
        }

        @JvmStatic
        fun wrapFlowSecond(receiver: Completable, transform: n4.b_2): Completable {
            // This differs from wrapFlowFirst only in the ProvisionCallback mode value, 4 instead
            // of 6.
            val delegate = receiver.source.subscribe(ProvisionCallback(4, transform))
            return Completable(delegate)
        }
    }
}
