/*
 * Value object for a request that sends a prebuilt form body to a URI with an HTTP method; two
 * instances are equal when url, body and method all match.
 */
package network

import com.renratro.titan.subsystems.networking.HTTPMethod
import java.net.URI

class AsFormLiteralRequest(val url: URI, val body: String, val method: HTTPMethod) : RequestPart(0) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AsFormLiteralRequest) return false

        if (url != other.url) return false
        if (body != other.body) return false
        if (method != other.method) return false

        return true
    }

    /**
     * Folds the three hashes with the 31-multiplier pattern over the same fields equals compares.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + body.hashCode()
        result = 31 * result + method.hashCode()
        return result
    }

    override fun toString(): String {
        return "AsFormLiteral(url=$url, body=$body, method=$method)"
    }

}
