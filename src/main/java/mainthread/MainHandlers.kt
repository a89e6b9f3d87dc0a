package mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

@Volatile
private var choreographer: Choreographer? = null

/**
 * Dispatcher on the main looper, created when this file's class is loaded;
 * null if it could not be created.
 */
private val mainDispatcher: HandlerDispatcher? = runCatching {
  // runCatching turns any failure, including reflection errors, into a null dispatcher instead of
  // failing class initialization.
  HandlerDispatcher(createMainHandler(Looper.getMainLooper()), false)
}.getOrNull()

/**
 * Create a handler based on the supplied [Looper]. If Build.VERSION.SDK_INT is P (version code 28)
 * or higher, we use [Handler.createAsync]; below that the hidden async constructor is used,
 * falling back to a plain [Handler].
 */
fun createMainHandler(looper: Looper): Handler {
  return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
    Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
      .invoke(null, looper) as Handler
  } else {
    try {
      // Only NoSuchMethodException falls back to the plain Handler; other reflection failures
      // reach the caller.
      val constructor = Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.java)
      constructor.newInstance(looper, null, true)
    } catch (ignored: NoSuchMethodException) {
      // Hidden constructor absent. Fall back to accessible constructor.
      Handler(looper)
    }
  }
}
