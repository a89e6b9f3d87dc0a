/*
 * Turns scroll state changes of a list into stream events: each time scrolling comes to rest, one
 * Unit is pushed to the emitter.
 */
package R

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.core.ObservableEmitter

class ChatScrollListener(
    val delegate: ObservableEmitter<Any>
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> delegate.onNext(Unit)
        }
    }
}
