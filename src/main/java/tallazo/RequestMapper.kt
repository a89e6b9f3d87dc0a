package tallazo

import app.provision.AcceptTask
import app.retry.Completable

import com.renratro.titan.subsystems.user.BrandTransitionFrontendRequest
import com.renratro.titan.user.AcceptedContract

class RequestMapper(
        private val owner: TallaZo,
        private val which: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {

        // Branch 0 builds ActionLambda 18 from a brand transition request. Any other value of
        // which builds ActionLambda 17 from an accepted contract. (ActionLambda is out of the
        // build: its kinds 18 and 17 run the user manager's AcceptTask 0 and 1 here.)
        return when (which) {

            0 -> Completable { callback ->
                    @Suppress("UNCHECKED_CAST")
                    owner.userManager.run(callback as (Any?) -> Any?,
                            AcceptTask(0, owner.userManager, value as BrandTransitionFrontendRequest)) }

            else -> Completable { callback ->
                    @Suppress("UNCHECKED_CAST")
                    owner.userManager.run(callback as (Any?) -> Any?,
                            AcceptTask(1, owner.userManager, value as AcceptedContract)) }

        }
    }
}
