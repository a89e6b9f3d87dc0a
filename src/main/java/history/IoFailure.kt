/*
 * Wraps an IOException in an ErrorBase built with 1, embedding the exception's text in message and
 * toString.
 */
package history

import app.provision.ErrorBase

import java.io.IOException

data class IoFailure(val error: IOException) : ErrorBase(1) {
    override val message: String = "IOException: $error"

    override fun toString(): String = "IOExceptionMessage(error=$error)"
}
