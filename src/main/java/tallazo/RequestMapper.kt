/*
 * Turns a user subsystem request into a Completable bound to owner. Kind 0 wraps an ActionLambda
 * of kind 18 over a BrandTransitionFrontendRequest. Any other kind wraps kind 17 over an
 * AcceptedContract.
 */
package tallazo

import app.operations.ActionLambda
import app.retry.Completable

import com.renratro.titan.subsystems.user.BrandTransitionFrontendRequest
import com.renratro.titan.user.AcceptedContract

class RequestMapper(
        private val owner: TallaZo,
        private val which: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {

        return when (which) {

            0 -> Completable(
                    ActionLambda(
                            18,
                            owner,
                            value as BrandTransitionFrontendRequest))

            else -> Completable(
                    ActionLambda(
                            17,
                            owner,
                            value as AcceptedContract))

        }
    }
}
