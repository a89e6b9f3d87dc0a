package json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** Kind 6: adapters for the Kotlin classes that have no adapter of their own, by reflection. */
class JsonAdapterFactory(val kind: Int) : JsonAdapter.Factory by KotlinJsonAdapterFactory()
