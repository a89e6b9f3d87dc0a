/*
 * Turns a value into a JSON request body. The adapter writes the value through a JSON writer into
 * an in-memory buffer as UTF-8. The buffer's full contents become the body, labelled with the JSON
 * media type.
 */
package converter.json

import app.controller.model.MediaType
import app.http.client.EncodedPayload
import app.http.client.RequestBody
import app.http.media.toMediaType
import app.io.BufferOutputStream
import app.io.LogEvent
import app.json.decode.JsonParser
import app.provision.ResultMapper
import java.io.OutputStreamWriter
import java.nio.charset.Charset

class JsonRequestBodyConverter<T>(
    @JvmField val gson: JsonParser,
    @JvmField val adapter: ResultMapper<T>
) : EncodedPayload<T, RequestBody> {
    override fun convert(value: T): RequestBody? {
        val buffer = LogEvent()
        val writer = OutputStreamWriter(BufferOutputStream(buffer,
            0
        ), UTF_8)
        val jsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Must come before the read: OutputStreamWriter holds encoded text until it is flushed or
        // closed.
        jsonWriter.close()
        return RequestBody(MEDIA_TYPE, buffer.readByteString(buffer.size), 2)
    }

    companion object {
        @JvmField
        val MEDIA_TYPE: MediaType =
            "application/json; charset=UTF-8".toMediaType()

        @JvmField
        val UTF_8: Charset = Charset.forName("UTF-8")
    }
}
