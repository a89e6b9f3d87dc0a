package handlers

import app.provision.RequestFailedError
import app.provision.RequestError
import com.renratro.titan.user.ProvisionResponse

/**
 * Steps of the provisioning answer: kind 5 takes what a decoded answer gives (ids, tokens, brand),
 * kind 6 makes a failed backend request a user manager error (other errors go on).
 */
class StepFunction(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        5 -> (value as ProvisionResponse).toProvisionInfo()
        else -> (value as? RequestError)?.let { RequestFailedError(it) } ?: value
    }
}
