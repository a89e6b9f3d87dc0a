/*
 * Error for a request URI that names no known performance event. The URI is kept privately and
 * alone decides equality, hash, message and printed form.
 */
package app.performance

import com.renratro.titan.subsystems.PerformanceSubsystemError
import java.net.URI

class UnknownRequestError(private val url: URI) : PerformanceSubsystemError() {
    override val message: String = "Unknown request URL: $url"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnknownRequestError) return false

        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    override fun toString(): String {
        return "UnknownRequest(url=$url)"
    }
}
