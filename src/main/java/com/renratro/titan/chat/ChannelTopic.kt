/*
 * Holds a channel topic's keywords and string metadata, which are serialized to JSON through Moshi
 * and passed as a Parcelable.
 */
package com.renratro.titan.chat

import parcel.ChannelTopicCreator

import com.squareup.moshi.JsonClass

import android.os.Parcel
import android.os.Parcelable

@JsonClass(generateAdapter = true)
data class ChannelTopic(
    val keywords: List<String>,
    val metadata: Map<String, String>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChannelTopic> = ChannelTopicCreator()
    }

    override fun describeContents(): Int = 0

    /**
     * Writes the keywords, then the map size, then each key followed by its value.
     * ChannelTopicCreator has to read them back in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeStringList(keywords)
        writeInt(metadata.size)
        metadata.forEach { (key, value) ->
            writeString(key)
            writeString(value)
        }
    }
}
