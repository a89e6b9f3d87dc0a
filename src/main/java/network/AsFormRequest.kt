/*
 * Value object for form-encoded parameters plus an HTTP method, with equality and hashing over
 * both fields.
 */
package network

import com.renratro.titan.subsystems.networking.HTTPMethod

class AsFormRequest(val parameters: Map<*, *>, val method: HTTPMethod) : RequestPart(0) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AsFormRequest) return false
        // Map equality compares entries, so the same pairs in a different insertion order still
        // count as equal.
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
        return "AsForm(parameters=$parameters, method=$method)"
    }
}
