package json

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date

/** An adapter a Moshi builder installs; kind 9 reads and writes dates as RFC 3339 text. */
class JsonPlugin(val kind: Int) {
    fun installOn(builder: Moshi.Builder) {
        builder.add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
    }
}
