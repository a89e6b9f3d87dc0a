/*
 * Abstract BaseError subtype, annotated @Keep so code shrinking keeps the class.
 */
package com.renratro.titan.serialization

import androidx.annotation.Keep
import errors.BaseError

@Keep
abstract class DecoderError : BaseError()
