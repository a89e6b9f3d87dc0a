package parcel

import android.os.Parcel
import android.os.Parcelable
import com.renratro.titan.chat.ChannelTopic

/**
 * Reads a ChannelTopic in the order ChannelTopic.writeToParcel writes it.
 */
class ChannelTopicCreator : Parcelable.Creator<ChannelTopic> {
    override fun createFromParcel(source: Parcel): ChannelTopic {
        val keywords = source.createStringArrayList() ?: emptyList<String>()
        val metadata = LinkedHashMap<String, String>()
        repeat(source.readInt()) { metadata[source.readString()!!] = source.readString()!! }
        return ChannelTopic(keywords, metadata)
    }

    override fun newArray(size: Int): Array<ChannelTopic?> = arrayOfNulls(size)
}
