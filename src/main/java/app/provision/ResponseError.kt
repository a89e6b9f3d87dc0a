/*
 * Presents backend error data as a request error, passing its code and message through unchanged.
 */
package app.provision

import com.renratro.titan.user.BackendErrorData

data class ResponseError(val data: BackendErrorData) : RequestError() {
    override val code: String? = data.code

    override val message: String? = data.message
}
