/*
 * Two carrier login states; @Keep preserves the constant names that Moshi's enum adapter matches.
 */
package com.renratro.titan.user

import androidx.annotation.Keep

@Keep
enum class CarrierLoginState {
    NoLogin,

    MaybeLogin,
}
