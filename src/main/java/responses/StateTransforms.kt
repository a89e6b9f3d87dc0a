package responses

import app.provision.LoginState
import com.renratro.titan.serialization.EncoderError
import com.renratro.titan.user.CarrierLoginState
import com.renratro.titan.user.CarrierLoginStateInfo
import com.renratro.titan.user.LoginProvisionStatusInfo
import com.renratro.titan.user.ProvisionStatus
import tallazo.EncodedErrorException

/**
 * The user subsystem's answers: kind 27 wraps a provision status for the page, kind 28 tells the
 * carrier login state from the login state, kind 29 makes a serializer failure a user subsystem
 * error.
 */
class StateTransforms(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        27 -> LoginProvisionStatusInfo(value as ProvisionStatus)
        // A user signed in through the sign-in client may be the carrier's; the page checks.
        28 -> CarrierLoginStateInfo(
            if (value as LoginState == LoginState.NoLogin) CarrierLoginState.NoLogin else CarrierLoginState.MaybeLogin)
        else -> EncodedErrorException(value as EncoderError)
    }
}
