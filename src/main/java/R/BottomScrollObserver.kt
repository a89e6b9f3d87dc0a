/*
 * Scrolls a RecyclerView to its bottom after adapter changes or insertions, but only when the list
 * was already showing its end. Both callbacks read the adapter's item count with !!, so an adapter
 * must be attached.
 */
package R

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class BottomScrollObserver(private val recyclerView: RecyclerView, private val layoutManager: LinearLayoutManager)
    : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        super.onItemRangeChanged(positionStart, itemCount, payload)
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        // Skips changes that include the last visible row; e.g. with start 5 and count 3, a last
        // visible row of 5 to 7 is left alone.
        if (lastVisiblePosition < positionStart || lastVisiblePosition >= positionStart + itemCount) {
            val totalItems: Int = recyclerView.adapter!!.itemCount
            if (layoutManager.findLastCompletelyVisibleItemPosition() == totalItems - 1) {
                recyclerView.scrollToBottom()
            }
        }
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        val totalItems: Int = recyclerView.adapter!!.itemCount
        val lastInsertedPosition = positionStart + itemCount
        if (lastInsertedPosition >= totalItems - 1) {
            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            // A value of -1 means no row is laid out yet; with 10 items, a last visible position
            // of 8 or 9 still scrolls.
            if (lastVisiblePosition == -1 || lastVisiblePosition >= totalItems - 2) {
                recyclerView.scrollToBottom()
            }
        }
    }
}
