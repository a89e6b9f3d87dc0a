package R

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.renratro.titan.chat.ui.ChatActivity
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * Listener for window inset changes of the chat activity.
 * As a source it emits an event whenever the message list stops scrolling.
 */
class ChatInsetsListener(
    val activity: ChatActivity
) : OnApplyWindowInsetsListener, ObservableOnSubscribe<Any> {
    /**
     * Top and bottom padding are left as they are; the bottom spacing is handled by
     * activity.updateBottomPadding once the horizontal insets are set.
     */
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(
            WindowInsetsCompat.Type.systemBars() or
                WindowInsetsCompat.Type.ime() or
                WindowInsetsCompat.Type.displayCutout()
        )

        // only the horizontal insets are applied as padding
        view.setPadding(insets.left, view.paddingTop, insets.right, view.paddingBottom)

        activity.updateBottomPadding()

        // The insets are passed on unchanged rather than consumed.
        return windowInsets
    }

    /**
     * Each subscription adds its own scroll listener. Disposing the subscription runs
     * ScrollListenerRemover, so listeners do not pile up across subscriptions.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        val eventEmitter = emitter
        val onScrollListener = ChatScrollListener(eventEmitter).also {
            (activity.binding.messageList as RecyclerView).addOnScrollListener(it)
        }

        val removeScrollListener = ScrollListenerRemover(activity, onScrollListener, 0)

        // the scroll listener is removed again when the subscription ends
        eventEmitter.setCancellable(removeScrollListener::run)
    }

}
