package contexts

import android.content.Context
import android.content.ContextWrapper

/** Wraps the base context an activity is attached to. */
object ContextWrappers {
  fun wrap(base: Context): Context = ContextWrapper(base)
}
