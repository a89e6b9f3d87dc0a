/*
 * Holds independent static helpers for HTML parsing, enum entries, network interface discovery,
 * lenient string formatting and URL normalization. None of them calls another, and the only shared
 * state is two constant strings read by the formatter.
 */
package app.util3

import java.net.NetworkInterface
import java.net.SocketException
import java.net.URI
import java.util.Enumeration
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.enums.EnumEntries
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

object CommonUtils {
    /** An HTML page parsed by jsoup; null reads as an empty page. */
    @JvmStatic
    fun parseHtml(html: String?): Document = Jsoup.parse(html ?: "")

    /** The entries of an enum class, in declaration order. */
    @JvmStatic
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun <T : Enum<T>> enumEntries(entries: Array<T>): EnumEntries<T> {
        // Calls the standard-library internal function, which is reachable here only because the
        // visibility checks are suppressed.
        return kotlin.enums.enumEntries(entries)
    }

    /**
     * Lists the interface of each site-local address that is not also wildcard, link-local,
     * loopback or multicast. An interface with two such addresses is listed twice.
     */
    @JvmStatic
    @Throws(SocketException::class)
    fun getSiteLocalInterfaces(): ArrayList<NetworkInterface?> {
        val interfaces = ArrayList<NetworkInterface?>()
        val nets: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
        while (nets.hasMoreElements()) {
            val element = nets.nextElement()
            val inetAddresses = element.inetAddresses
            while (inetAddresses.hasMoreElements()) {
                val inetAddress = inetAddresses.nextElement()
                if (inetAddress.isSiteLocalAddress && !inetAddress.isAnyLocalAddress
                    && !inetAddress.isLinkLocalAddress && !inetAddress.isLoopbackAddress
                    && !inetAddress.isMulticastAddress
                ) {
                    // The interface is looked up again by name, and getByName yields null if that
                    // name no longer exists, hence the nullable element type.
                    interfaces.add(NetworkInterface.getByName(element.name))
                }
            }
        }
        return interfaces
    }

    // Replaces each "%s" in the template with the next argument; leftover arguments are appended in brackets.
    @JvmStatic
    fun formatWithPlaceholders(template: String, vararg arguments: Any?): String {
        // The first pass overwrites the array with strings: null becomes "null", and a toString
        // that throws becomes a marker with the class, identity hash and exception name, logged at
        // WARNING.
        @Suppress("UNCHECKED_CAST")
        val args = arguments as Array<Any?>
        var i = 0
        while (i < args.size) {
            var arg = args[i]
            if (arg == null) {
                arg = LITERAL_NULL
            } else {
                val value: Any = arg
                try {
                    arg = value.toString()
                } catch (e: Exception) {
                    val objectToString = value.javaClass.name + '@' + Integer.toHexString(System.identityHashCode(value))
                    Logger.getLogger("com.google.common.base.Strings").log(
                        Level.WARNING,
                        "Exception during lenientFormat for $objectToString",
                        e
                    )
                    arg = "<$objectToString threw ${e.javaClass.name}>"
                }
            }
            args[i] = arg
            i++
        }
        // Reserves 16 characters per argument as a guess; the builder grows if that is too small.
        val builder = StringBuilder(template.length + (args.size * 16))
        var i2 = 0
        var placeholderStart = 0
        while (i2 < args.size) {
            val placeholderStart2 = template.indexOf(LEFT_SIDE_PLACEHOLDER, placeholderStart)
            if (placeholderStart2 == -1) {
                break
            }
            builder.append(template, placeholderStart, placeholderStart2).append(args[i2])
            placeholderStart = placeholderStart2 + 2
            i2++
        }
        // Copies the rest of the template as is, including any "%s" left over once the arguments
        // run out.
        builder.append(template, placeholderStart, template.length)
        // Surplus arguments go in brackets: template "a%sb%s" with 1, 2 and 3 gives "a1b2 [3]".
        if (i2 < args.size) {
            builder.append(" [").append(args[i2])
            i = i2 + 1
            while (true) {
                val i3 = i
                if (i3 >= args.size) {
                    break
                }
                builder.append(", ").append(args[i3])
                i = i3 + 1
            }
            builder.append(']')
        }
        return builder.toString()
    }

    private val LEFT_SIDE_PLACEHOLDER = "%s"
    private val LITERAL_NULL = "null"

    /**
     * Normalizes a URL: lowercases scheme and host, drops ports 80 and 443,
     * strips one trailing slash from the path and sorts query parameters.
     */
    @JvmStatic
    fun normalizeUri(url: String): String {
        val parsed = URI(url)
        val scheme = parsed.scheme?.lowercase()
        val host = parsed.host?.lowercase()
        // Port -1 makes the URI constructor omit the port, and 80 and 443 are dropped whatever the
        // scheme.
        val port = if (parsed.port == 80 || parsed.port == 443) -1 else parsed.port
        // Only one slash is removed, so "/a//" becomes "/a/", while a lone "/" is kept.
        val path = (parsed.path ?: "").let { if (it.length > 1 && it.endsWith("/")) it.substring(0, it.length - 1) else it }
        // Empty pairs are dropped and a key without "=" gets an empty value. Because the sort is
        // stable, "b=2&a&b=1" becomes "a=&b=2&b=1".
        val query = parsed.rawQuery?.split("&")?.filter { it.isNotEmpty() }
            ?.map { param -> val parts = param.split("=", limit = 2); Pair(parts[0], if (parts.size > 1) parts[1] else "") }
            ?.sortedBy { it.first }
            ?.joinToString("&") { "${it.first}=${it.second}" }
        // Query and fragment are appended raw afterwards so that this constructor does not quote
        // them.
        val base = URI(scheme, parsed.userInfo, host, port, path, null, null).toString()
        return base + (if (query != null) "?$query" else "") + (if (parsed.rawFragment != null) "#${parsed.rawFragment}" else "")
    }
}
