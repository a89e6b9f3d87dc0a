package modules

import android.os.Handler
import android.os.Looper
import app.json.decode.NativeMessageHandler
import app.messages.cancel.CancelMessageHandler
import app.messages.start.StartMessageHandler
import app.messaging.MessageContext
import app.nativehost.NativeRequestHandler
import app.performance.SchemeDemultiplexer
import bridge.BridgeContext
import bridge.ResponseContext
import bridge.SerialDispatcher
import bridge.Tracker
import com.renratro.diag.execution.Schedulers
import java.util.concurrent.Executors

/**
 * The app's side of the web bridge, built once by TitanApp: the operations in flight
 * ([handlerLazy]), the reply sender to the page ([configLazy]), the scheme map ([demultiplexer])
 * and the intake a host hands the page's messages to ([intake]). [settings] is the start-up
 * configuration for the page.
 */
class BridgeModule(demultiplexer: Lazy<SchemeDemultiplexer>, val settings: Lazy<Map<String, Any?>>) {
    val handlerLazy = lazy { Tracker() }
    val configLazy = lazy { SerialDispatcher(Executors.newSingleThreadExecutor()) }
    val messages: MessageContext
    val contextLazy: Lazy<BridgeContext>

    init {
        lateinit var context: MessageContext
        contextLazy = lazy { BridgeContext(handlerLazy.value, configLazy.value, context.resultExecutor) }
        val response = lazy { ResponseContext(demultiplexer.value, contextLazy.value) }
        context = MessageContext(
            Handler(Looper.getMainLooper()),
            NativeRequestHandler(Schedulers.shared()),
            StartMessageHandler(response, handlerLazy.value),
            CancelMessageHandler(handlerLazy.value)
        )
        messages = context
    }

    val tracker get() = handlerLazy.value
    val reporter get() = configLazy

    /** Checks each message of the page and hands it on (NativeMessageHandler kind 0). */
    val intake = NativeMessageHandler(messages, 0)
}
