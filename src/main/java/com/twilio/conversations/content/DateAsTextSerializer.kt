/*
 * Maps a Date to and from an ISO 8601 text field in both directions through DateUtils.
 */
package com.twilio.conversations.content

import com.twilio.conversations.internal.DateUtils
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.util.Date

internal object DateAsTextSerializer : KSerializer<Date> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("Date", PrimitiveKind.STRING)

    /**
     * Parsing errors from DateUtils are not caught here, so malformed text fails decoding of the
     * enclosing object.
     */
    override fun deserialize(decoder: Decoder): Date {
        return DateUtils.parseIso8601DateTime(decoder.decodeString())
    }

    /**
     * Output uses DateUtils' formatter, so round trips depend on it matching the parser.
     */
    override fun serialize(encoder: Encoder, value: Date) {
        encoder.encodeString(DateUtils.formatIso8601DateTime(value, null))
    }
}
