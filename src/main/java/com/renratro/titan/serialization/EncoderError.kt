package com.renratro.titan.serialization

import androidx.annotation.Keep
import errors.BaseError

/**
 * Sealed like DecoderError, so subclasses stay in this package and module.
 */
@Keep
sealed class EncoderError : BaseError()
