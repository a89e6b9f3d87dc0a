/*
 * Base for the parts that build a request. applyTo switches on the concrete subtype and sets the
 * method, body or a header on an OkHttp Request.Builder. JSON maps go through Moshi, form maps go
 * through FormBody, and literal bodies are sent as given under their content type. Subtypes with
 * no branch leave the builder untouched.
 */
package network

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.http.HttpMethod

abstract class RequestPart(val kind: Int = 0) : ChainMapper {
    /**
     * Parts are applied in list order. A later method call replaces the method and body set before
     * it, and a later header call replaces that header.
     */
    override fun applyTo(builder: Request.Builder) {
        when (this) {
            is AsJsonLiteralRequest -> builder.method(method.raw, body.toRequestBody("application/json; charset=utf-8".toMediaType()))
            is AsJsonRequest -> builder.method(
                method.raw,
                Moshi.Builder().build()
                    .adapter<Map<String, Any>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))
                    .toJson(parameters as Map<String, Any>)
                    .toRequestBody("application/json; charset=utf-8".toMediaType())
            )
            is MethodOnlyRequest -> builder.method(
                method.raw,
                if (HttpMethod.permitsRequestBody(method.raw)) {
                    "".toRequestBody()
                } else {
                    // Only methods such as GET and HEAD reach here, because OkHttp rejects a body
                    // on them. Methods such as POST reject a null body, which is why the other
                    // branch sends an empty one.
                    null
                }
            )
            is AsFormRequest -> {
                // Each value goes through toString, so a null value is sent as the text null. A
                // name that is not a String throws ClassCastException.
                val form = FormBody.Builder()
                parameters.forEach { (name, value) ->
                    form.add(name as String, value.toString())
                }
                builder.method(method.raw, form.build())
            }
            is AsFormLiteralRequest -> builder.method(
                method.raw,
                body.toRequestBody(ContentTypes.formUrlEncoded.value.toMediaType())
            )
            is HeaderReplacement -> builder.header(name, value)
            is ContentTypeHeader -> builder.header("Content-Type", value)
            else -> Unit
        }
    }
}
