/*
 * Routes a click on one of a status row's two action buttons to the holder's listener2, passing
 * along the bound assignment.
 */
package R

import android.view.View
import app.chat.model.Assignment

internal class ActionClickListener(
    private val statusMessageViewHolder: StatusMessageViewHolder,
    private val assignment: Assignment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only APROVE (0) approves; REJECT (1) and any other code call onRejectClicked.
        when (action) {
            APROVE -> statusMessageViewHolder.listener2.onApproveClicked(assignment)
            else -> statusMessageViewHolder.listener2.onRejectClicked(assignment)
        }
    }
    
    companion object {
        const val APROVE = 0
        const val REJECT = 1
    }
}
