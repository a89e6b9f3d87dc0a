/*
 * Value object for a request with only an HTTP method and no parameters or body; equality and hash
 * follow the method alone.
 */
package network

import com.renratro.titan.subsystems.networking.HTTPMethod

class MethodOnlyRequest(val method: HTTPMethod) : RequestPart(0) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MethodOnlyRequest) return false

        if (method != other.method) return false

        return true
    }

    override fun hashCode(): Int {
        return method.hashCode()
    }

    override fun toString(): String {
        return "MethodOnly(method=$method)"
    }
}
