/*
 * Measures the chat screen for reactive streams. The result is untyped, so callers get an Int
 * pixel height from kind 0 and a Boolean from any other kind. Each call reads the live window,
 * input method and list layout at that moment, so a value is only current when it is produced.
 */
package R

import android.content.Context
import android.graphics.Rect
import android.view.inputmethod.InputMethodManager
import com.renratro.titan.chat.ui.ChatActivity
import io.reactivex.rxjava3.functions.Function

/**
 * Measures the chat layout; [kind] 0 gives the keyboard height,
 * any other kind whether the last message is completely visible.
 */
class ChatLayoutProbe(
    val activity: ChatActivity,
    val kind: Int
) : Function<Any, Any> {
    /**
     * The input value is ignored; only the activity's current window and list state decide the
     * result.
     */
    override fun apply(value: Any): Any {
        return when (kind) {
            0 -> {
                // A safe cast, so a missing or unexpected service yields null and falls through to
                // 0.
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

                // A keyboard height is only measured when an editor is taking text and the
                // keyboard is not fullscreen.
                if (imm != null && imm.isActive && imm.isAcceptingText && !imm.isFullscreenMode) {
                    val displaySize = Rect()
                    activity.windowManager.defaultDisplay.getRectSize(displaySize)

                    val decorSize = Rect()
                    activity.window.decorView.getWindowVisibleDisplayFrame(decorSize)

                    // The keyboard height is the part of the display the window cannot see: for
                    // example, a 2400 px display with a 1500 px visible frame gives 900.
                    displaySize.height() - decorSize.height()
                } else {
                    0 // no keyboard inset
                }
            }
            else -> activity.layoutManager.findLastCompletelyVisibleItemPosition() == activity.adapter.itemCount - 1
        }
    }
}
