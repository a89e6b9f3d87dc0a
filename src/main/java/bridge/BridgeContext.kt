/*
 * Groups the tracker, sender and dispatch handler that actions share.
 */
package bridge

import app.json.decode.NativeMessageHandler

class BridgeContext(
    @JvmField val tracker: Tracker,
    @JvmField val sender: BridgeSender,
    @JvmField val dispatch: NativeMessageHandler
)
