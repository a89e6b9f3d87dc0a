package network

import okhttp3.Request

/**
 * One part of a request (method and body, a header, the query) written into the OkHttp builder.
 */
interface ChainMapper {
    fun applyTo(builder: Request.Builder)
}
