package json

import com.squareup.moshi.Moshi
import registry.AdapterRegistry

/** The Moshi that the registry's builder makes. */
fun JsonCodec(registry: AdapterRegistry): Moshi = registry.builder.build()
