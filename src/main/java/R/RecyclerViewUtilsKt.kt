/*
 * Scrolls to the last item of the list; does nothing without an adapter.
 */
package R

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.scrollToBottom(){
    this.adapter?.let { adapter ->
        this.scrollToPosition(adapter.itemCount - 1)
    }
}
