package app.chat.paging

import androidx.paging.Pager
import app.chat.model.ChannelOperations
import app.http.client.HttpResponseMessage
import java.util.concurrent.Executor

/** What the chat view model is built from: the channel, the executor, the paging state and the pager. */
class Scheduler2(@JvmField val defaultModeHint: Int) {
    @JvmField var operations: ChannelOperations? = null
    @JvmField var executor: Executor? = null
    @JvmField var historySource: HttpResponseMessage? = null
    @JvmField var defaultMode: Int = 0
    @JvmField var pager: Pager<String, app.chat.model.Assignment>? = null
}
