/*
 * Wraps a FileNotFoundException in an ErrorBase built with 1, and embeds the exception's text in
 * message and toString.
 */
package history

import app.provision.ErrorBase

import java.io.FileNotFoundException

data class FileNotFoundFailure(val error: FileNotFoundException) : ErrorBase(1) {
    override val message: String = "File not found: $error"

    override fun toString(): String = "FileNotFoundException(error=$error)"
}
