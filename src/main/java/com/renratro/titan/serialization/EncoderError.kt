package com.renratro.titan.serialization

import androidx.annotation.Keep
import errors.BaseError

/**
 * Abstract like DecoderError: its subclasses live in app.minoto.
 */
@Keep
abstract class EncoderError : BaseError()
