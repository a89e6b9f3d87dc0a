package R

import androidx.recyclerview.widget.RecyclerView
import observable.EventEmitter

class ChatScrollListener(
    val delegate: EventEmitter
) : RecyclerView.OnScrollListener() {

    /**
     * Emits once each time scrolling settles to idle; dragging and settling states emit nothing.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> delegate.emit(Unit)
        }
    }
}
