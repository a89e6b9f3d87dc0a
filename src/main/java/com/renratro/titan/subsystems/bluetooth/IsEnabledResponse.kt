/*
 * Holds a single enabled flag; @Keep stops shrinking from renaming it.
 */
package com.renratro.titan.subsystems.bluetooth

import androidx.annotation.Keep

@Keep
data class IsEnabledResponse(
    val enabled: Boolean
)
