/*
 * Converts Arch.ChannelTopic to and from a JSON object with two required keys: keywords, a list of
 * strings, and metadata, a string-to-string map. Each field gets its own adapter from moshi for
 * its parameterized type. Reading fills nullable locals as keys arrive, ignores unknown keys, and
 * builds the topic after the object closes.
 */
package com.renratro.titan.di.twilio

import M2.F_2
import M2.O_2
import M2.t_2
import M2.w_2
import M2.y_2
import O2.f_2
import U5.B0_2

@Suppress("unused","RedundantVisibilityModifier","RedundantUnitReturnType")
public class Arch_ChannelTopicJsonAdapter(
    moshi: O_2
) : t_2<Arch.ChannelTopic>() {
    private val options: w_2 = w_2.a("keywords", "metadata")

    private val keywordsAdapter: t_2<List<String>> = moshi.c(B0_2.o(MutableList::class.java,
            String::class.java), emptySet(), "keywords")

    private val metadataAdapter: t_2<Map<String, String>> = moshi.c(B0_2.o(Map::class.java,
            String::class.java, String::class.java), emptySet(), "metadata")

    override fun fromJson(reader: y_2): Arch.ChannelTopic {
        var keywords: List<String>? = null
        var metadata: Map<String, String>? = null

        reader.d()
        while (reader.j()) {
            when (reader.X(options)) {
                -1 -> {
                    reader.Z()
                    reader.a0()
                }
                0 -> keywords = keywordsAdapter.fromJson(reader) ?: throw f_2.m("keywords",
                        "keywords", reader)
                // An empty array or empty object is accepted. Only a null value or an absent key
                // fails, so {"keywords":[]} throws for metadata after the loop.
                1 -> metadata = metadataAdapter.fromJson(reader) ?: throw f_2.m("metadata",
                        "metadata", reader)
            }
        }
        reader.f()
        return Arch.ChannelTopic(
                keywords = keywords ?: throw f_2.g("keywords", "keywords", reader),
                metadata = metadata ?: throw f_2.g("metadata", "metadata", reader)
        )
    }

    override fun toJson(writer: F_2, value_: Arch.ChannelTopic?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.k("keywords")
        // Keywords are written before metadata regardless of the input's key order.
        keywordsAdapter.toJson(writer, value_.keywords)
        writer.k("metadata")
        metadataAdapter.toJson(writer, value_.metadata)
        writer.i()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(Arch.ChannelTopic)"
}
