package ai.milera.sdk.discovery.utils

internal object NetworkUtils {

    // Compile the regex pattern once for efficiency.
    private val ipv4Pattern = Regex(
        "(?:(https?|ftps?|file)://(?:\\w*:?[\\w]*@)?(\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3})(:\\d+)?(/[^<]*)?)"
    )

    /**
     * Removes the protocol from IPv4 addresses within a string.
     *
     * @param input The string containing potential IPv4 addresses with protocols.
     * @return A new string with protocols removed from any valid IPv4 addresses found.
     */
    fun removeProtocolFromIPv4(input: String): String {
        // Returns the input unchanged when nothing matches, avoiding a builder copy.
        var match: MatchResult? = ipv4Pattern.find(input) ?: return input

        val result = StringBuilder(input.length)
        var lastIndex = 0

        do {
            with(match!!) {
                // Append the part of the string before the matched protocol.
                result.append(input, lastIndex, range.first)

                // Get the captured groups.
                val host = groups[2]?.value ?: ""
                val port = groups[3]?.value ?: ""
                // The path runs up to the next '<', so trailing text on the same line is treated
                // as path and kept.
                val path = groups[4]?.value ?: ""

                // Reconstruct the IP address *without* the protocol.
                result.append("$host$port$path")
            }

            // Update the last index to the end of the current match plus one.
            lastIndex = match!!.range.last + 1

            // Find the next match starting from the current position.
            match = ipv4Pattern.find(input, lastIndex + if (lastIndex == match!!.range.first) 1 else 0)

        } while (lastIndex < input.length && match != null)

        // Append any remaining part of the input string.
        if (lastIndex < input.length) {
            result.append(input, lastIndex, input.length)
        }

        return result.toString()
    }
}
