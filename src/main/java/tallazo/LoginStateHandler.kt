/*
 * Links the steps that answer a user subsystem request. Step 0 wraps the parsed AppEvent in a
 * start-time SwitchTask. The routing steps send a Result2's failure to a FailureResponder and its
 * success to another LoginStateHandler step, some after a StateTransforms map. Steps 3 to 9
 * serialize the model they receive with one of owner's ResponseSerializers and send the result.
 * Every step created here gets the same owner and context, so all steps of one request share them,
 * and each step number must be paired with the payload type it casts to.
 */
package tallazo

import app.channel.InvokeOnStartCancellable
import app.provision.SwitchTask

import responders.FailureResponder

import responses.Responses
import responses.StateTransforms

import app.retry.Result2

import app.channel.ActionContext

import com.renratro.titan.user.CarrierLoginStateInfo
import com.renratro.titan.user.ContractWithSettings
import com.renratro.titan.user.ContractsInfo
import com.renratro.titan.user.LoginProvisionStatusInfo
import com.renratro.titan.user.LoginStatus
import com.renratro.titan.user.ProvisionFrontendResponse

/**
 * Runs one step of a user subsystem request; [which] selects the step.
 */
class LoginStateHandler(
        private val owner: TallaZo,
        private val context: ActionContext,
        private val which: Int) : (Any?) -> Any? {

    /**
     * Lets callers pass context before owner; it only reorders the arguments.
     */
    constructor(context: ActionContext, owner: TallaZo, which: Int) : this(owner, context, which)

    override fun invoke(value: Any?): Any? {

        return when (which) {

            // Wraps the parsed event in SwitchTask's last branch, run when the request starts.
            0 ->

                InvokeOnStartCancellable(SwitchTask(value as AppEvent, owner, context, 8))

            // In this step and steps 2, 10, 11, 12, 13 and the default branch, a Result2 is only
            // routed; here successes go to step 4, which expects a ContractWithSettings.
            1 -> {

                (value as Result2)
                        .onFailure(FailureResponder(context, 4))
                        .onSuccess(LoginStateHandler(owner, context, 4))
                // The handler is used as a consumer, so the routed chain's value is dropped and
                // Unit is returned.
                Unit
            }

            2 -> {

                (value as Result2)
                        .onFailure(FailureResponder(context, 6))
                        .onSuccess(LoginStateHandler(owner, context, 6))
                Unit
            }

            // Steps 3 to 9 follow one pattern: cast the payload, run it through one of owner's
            // serializers, map any error with StateTransforms(29) and send the result on context.
            // A wrong payload type throws ClassCastException before anything is sent.
            3 -> {

                val info = value as LoginProvisionStatusInfo
                // Serializer failures are turned into EncodedErrorException before sending
                // (DeviceInfoMapper kinds 0-5, which StateTransforms 29 repeats until
                // DeviceInfoMapper compiles whole).
                Responses.send((owner.provisionStatusMapper.invoke(info) as Result2)
                        .mapError(StateTransforms(29)), context)
                Unit
            }

            4 -> {

                val settings = value as ContractWithSettings
                Responses.send((owner.settingsMapper.invoke(settings) as Result2)
                        .mapError(StateTransforms(29)), context)
                Unit
            }

            5 -> {

                val status = value as LoginStatus
                Responses.send((owner.loginStatusMapper.invoke(status) as Result2)
                        .mapError(StateTransforms(29)), context)
                Unit
            }

            6 -> {

                val contracts = value as ContractsInfo
                Responses.send((owner.contractsMapper.invoke(contracts) as Result2)
                        .mapError(StateTransforms(29)), context)
                Unit
            }

            7 -> {

                val info = value as CarrierLoginStateInfo
                Responses.send((owner.carrierLoginStateMapper.invoke(info) as Result2)
                        .mapError(StateTransforms(29)), context)
                Unit
            }

            8 -> {

                val identifiers = value as ProvisionFrontendResponse
                Responses.send((owner.identifiersMapper.invoke(identifiers) as Result2)
                        .mapError(StateTransforms(29)), context)
                Unit
            }

            // Same as step 8 (DeviceInfoMapper branch 0 where step 8 has branch 1).
            9 -> {

                // Reached from step 10, while step 8 is reached from step 11; both use
                // identifiersMapper.
                val identifiers = value as ProvisionFrontendResponse
                Responses.send((owner.identifiersMapper.invoke(identifiers) as Result2)
                        .mapError(StateTransforms(29)), context)
                Unit
            }

            10 -> {

                (value as Result2)
                        .onFailure(FailureResponder(context, 14))
                        .onSuccess(LoginStateHandler(owner, context, 9))
                Unit
            }

            11 -> {

                (value as Result2)
                        .onFailure(FailureResponder(context, 13))
                        .onSuccess(LoginStateHandler(owner, context, 8))
                Unit
            }

            // Steps 12 and 13 transform the success value before handing it on: step 12 applies
            // StateTransforms(27) and passes the result to step 3, and step 13 applies
            // StateTransforms(28) and passes the result to step 7.
            12 -> {

                (value as Result2)
                        .onFailure(FailureResponder(context, 3))
                        .map(StateTransforms(27))
                        .onSuccess(LoginStateHandler(owner, context, 3))
                Unit
            }

            13 -> {

                (value as Result2)
                        .onFailure(FailureResponder(context, 9))
                        .map(StateTransforms(28))
                        .onSuccess(LoginStateHandler(owner, context, 7))
                Unit
            }

            else -> {

                (value as Result2)
                        .onFailure(FailureResponder(context, 5))
                        .onSuccess(LoginStateHandler(owner, context, 5))
                // Any other step number, including 14 and above, routes successes to step 5, which
                // expects a LoginStatus.
                Unit
            }
        }
    }
}
