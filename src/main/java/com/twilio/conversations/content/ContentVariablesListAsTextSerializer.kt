/*
 * Decodes a list of template variables that arrives as a JSON string holding a nested JSON object,
 * rather than as a structured JSON value; encoding is not supported.
 */
package com.twilio.conversations.content

import com.twilio.util.getJson
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

internal object ContentVariablesListAsTextSerializer : KSerializer<List<ContentTemplateVariable>> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ContentTemplateVariablesList", PrimitiveKind.STRING)

    /**
     * The decoded string is parsed again; for example "{\"1\":\"Ann\"}" yields one variable with
     * key 1 and content Ann. A value that is not a primitive makes jsonPrimitive throw.
     */
    override fun deserialize(decoder: Decoder): List<ContentTemplateVariable> {
        return getJson()
            .decodeFromString(JsonObject.serializer(), decoder.decodeString())
            .map { variable -> ContentTemplateVariable(variable.key, variable.value.jsonPrimitive.content) }
    }

    /**
     * Throws IllegalStateException if called.
     */
    override fun serialize(encoder: Encoder, value: List<ContentTemplateVariable>) {
        error("Never used")
    }
}
