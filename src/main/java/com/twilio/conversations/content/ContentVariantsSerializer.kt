/*
 * Decodes a JSON object of variants into a map from each key to ContentData; encoding throws.
 */
package com.twilio.conversations.content

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

internal object ContentVariantsSerializer : KSerializer<Map<String, ContentData>> {
    override val descriptor = JsonObject.serializer().descriptor

    /**
     * Each entry's value must itself be a JSON object, or jsonObject throws; the key is passed
     * along to toContentData.
     */
    override fun deserialize(decoder: Decoder): Map<String, ContentData> {
        return decoder.decodeSerializableValue(JsonObject.serializer()).mapValues { toContentData(it.value.jsonObject, it.key) }
    }

    override fun serialize(encoder: Encoder, value: Map<String, ContentData>) {
        error("Never used")
    }
}
