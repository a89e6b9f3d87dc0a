/*
 * Immutable pair of two required strings, serialized by AcceptedContractJsonAdapter.
 */
package com.renratro.titan.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AcceptedContract(val subscriberId: String, val mdn: String)
