package app.messaging

import android.os.Handler
import app.json.decode.NativeMessageHandler
import app.messages.cancel.CancelMessageHandler
import app.messages.start.StartMessageHandler
import app.nativehost.NativeRequestHandler

/**
 * What the bridge intake (NativeMessageHandler) works with: commands run on [mainHandler]'s thread,
 * starts are recorded by [nativeHost], and the two decoders turn messages into commands.
 */
class MessageContext(
    @JvmField val mainHandler: Handler,
    @JvmField val nativeHost: NativeRequestHandler,
    @JvmField val payloadDecoder: StartMessageHandler,
    @JvmField val responseDecoder: CancelMessageHandler
) {
    /** Posts each command to the main thread; replies go the same way (BridgeContext.dispatch). */
    @JvmField
    val resultExecutor = NativeMessageHandler(this, 1)
}
