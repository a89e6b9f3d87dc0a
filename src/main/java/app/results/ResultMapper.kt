package app.results

import app.provision.ContractService
import app.retry.ContextHelper
import app.retry.Success
import com.renratro.titan.chat.ChannelTopic

/**
 * Maps a step's value with a captured value: kind 5 confirms a sent contract with its service,
 * kind 9 pairs the value with the context helper's context, kind 14 pairs the topic with the loaded channel.
 */
class ResultMapper(val captured: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        5 -> (captured as ContractService).confirm(value)
        9 -> (captured as ContextHelper).context to value
        else -> Success(captured as ChannelTopic to value)
    }
}
