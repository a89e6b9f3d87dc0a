/*
 * Abstract Callable base that holds a WixiApiConsumer and an Android Handler for its subclasses to
 * use.
 */
package ai.milera.sdk.managementhub

import ai.milera.sdk.api.WixiApiConsumer
import android.os.Handler
import java.util.concurrent.Callable

internal abstract class ApiConsumerCallable(
        @JvmField internal val apiConsumer: WixiApiConsumer,
        @JvmField internal val handler: Handler) : Callable<Any?>
