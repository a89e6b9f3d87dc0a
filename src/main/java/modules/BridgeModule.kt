package modules

import android.os.Handler
import android.os.Looper
import app.json.decode.NativeMessageHandler
import app.json.decode.ProviderFactory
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
@Suppress("UNCHECKED_CAST")
class BridgeModule(val demultiplexer: Lazy<SchemeDemultiplexer>, val settings: Lazy<Map<String, Any?>>) {
    val handlerLazy = lazy { Tracker() }
    val configLazy = lazy { SerialDispatcher(Executors.newSingleThreadExecutor()) }
    /** The bridge's context (ProviderFactory kind 0); the start handler's is kind 1. */
    val contextLazy = lazy(ProviderFactory(this, 0)) as Lazy<BridgeContext>
    val messages = MessageContext(
        Handler(Looper.getMainLooper()),
        NativeRequestHandler(Schedulers.shared()),
        StartMessageHandler(lazy(ProviderFactory(this, 1)) as Lazy<ResponseContext>, handlerLazy.value),
        CancelMessageHandler(handlerLazy.value)
    )

    /** What BridgeContext dispatches replies through ([MessageContext.resultExecutor]). */
    val responseBody get() = messages.resultExecutor

    val tracker get() = handlerLazy.value
    val reporter get() = configLazy

    /** Checks each message of the page and hands it on (NativeMessageHandler kind 0). */
    val intake = NativeMessageHandler(messages, 0)
}
