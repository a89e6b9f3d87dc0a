package app.provision

import app.channel.ActionContext
import app.flow.ResultMapper
import tallazo.AppEvent
import tallazo.LoginStateHandler
import tallazo.TallaZo

// The branch of SwitchTask's last kind for AppEvent ordinal 7 (the contract settings), moved
// verbatim: it loads the user manager's subscriber store through Flows, ChainMapper and a
// ResultMapper kind 19, which exist nowhere (ProvisionWorkflow has no subscriber); SwitchTask
// answers that event with an error.
class SwitchTaskLeftover(
    val first: Any,
    val second: Any,
    val third: Any,
    val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        val subsystem = second as TallaZo
        val context = third as ActionContext
        when ((first as AppEvent).ordinal) {
            7 -> {
                val handler = LoginStateHandler(context, subsystem, 1)
                val userManager = subsystem.userManager
                val subscriber = userManager.subscriber
                // Loads the subscriber store, maps the loaded result, applies the two
                // chain mappers in order, then runs the third mapper after completion; the
                // handler sees the outcome of the whole chain.
                Flows.chain(
                    Flows.chain(
                        Flows.chain(subscriber.store.load(), ResultMapper(19)),
                        ChainMapper(subscriber, 0)
                    ),
                    ChainMapper(subscriber, 1)
                ).andThen(ChainMapper(subscriber, 2)).source.subscribe.invoke(handler)
            }
        }
        return Unit
    }
}
