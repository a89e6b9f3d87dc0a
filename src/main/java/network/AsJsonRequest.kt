/*
 * Value object pairing parameters to be JSON-encoded with an HTTP method; equality and hashing
 * depend on both.
 */
package network

import com.renratro.titan.subsystems.networking.HTTPMethod

class AsJsonRequest(val parameters: Map<*, *>, val method: HTTPMethod) : RequestPart(0) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AsJsonRequest) return false

        // Compared by map contents, not identity, so a fresh map with the same entries still
        // matches.
        if (parameters != other.parameters) return false
        if (method != other.method) return false

        return true
    }

    override fun hashCode(): Int {
        var result = parameters.hashCode()
        result = 31 * result + method.hashCode()
        return result
    }

    override fun toString(): String {
        return "AsJson(parameters=$parameters, method=$method)"
    }
}
