/*
 * Value object for a ready-made JSON body string and its HTTP method; equals and hashCode cover
 * both.
 */
package network

import com.renratro.titan.subsystems.networking.HTTPMethod

class AsJsonLiteralRequest(val body: String, val method: HTTPMethod) : RequestPart(0) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AsJsonLiteralRequest) return false

        if (body != other.body) return false
        if (method != other.method) return false

        return true
    }

    /**
     * The hash is body.hashCode() * 31 + method.hashCode(), so equal instances always hash alike.
     */
    override fun hashCode(): Int {
        var result = body.hashCode()
        result = 31 * result + method.hashCode()
        return result
    }

    override fun toString(): String {
        return "AsJsonLiteral(body=$body, method=$method)"
    }
}
