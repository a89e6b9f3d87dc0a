package parsing

import com.squareup.moshi.Moshi

/**
 * Carries the Moshi that ModelJsonDecoder and ResponseSerializer look their adapters up in.
 */
class MoshiProvider(@JvmField val moshi: Moshi)
