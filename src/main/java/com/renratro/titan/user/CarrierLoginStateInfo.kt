/*
 * Wraps one CarrierLoginState so it can travel as a single-key JSON object.
 */
package com.renratro.titan.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class CarrierLoginStateInfo(val carrierLoginState: CarrierLoginState)
