/*
 * Adds a status footer to a text row that shows a delivered label, a send time, or a date with
 * approve and reject buttons. bind fills the text through the parent, clears both button
 * listeners, then picks the footer by assignment type. animateTransition switches the footer on a
 * send-state change without a full rebind. Within this class, showActions is the only place
 * listeners are attached, and each routes clicks to listener2.
 */
package R

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.model.ActionableAssignment
import app.chat.model.Assignment
import app.chat.model.TimestampedAssignment
import com.renratro.titan.chat.R

internal class StatusMessageViewHolder(view: View, val listener2: ActivityViewHolder) : TextMessageViewHolder(view, listener2) {
    private val dateText: TextView = view.findViewById(R.id.date)
    private val actions: LinearLayout = view.findViewById(R.id.actions)
    /**
     * Both buttons share the id action_button, so each one is looked up inside its own
     * approve_action or reject_action container.
     */
    private val approveButton: ImageButton = actions.findViewById<ViewGroup>(R.id.approve_action).findViewById(R.id.action_button)
    private val rejectButton: ImageButton = actions.findViewById<ViewGroup>(R.id.reject_action).findViewById(R.id.action_button)

    init {
        approveButton.setImageResource(R.drawable.chat_approve_button)
        rejectButton.setImageResource(R.drawable.chat_reject_button)
    }
    
    override fun bind(assignment: Assignment) {
        super.bind(assignment)
        // Clearing first keeps a recycled row from holding listeners bound to an earlier
        // assignment.
        rejectButton.setOnClickListener(null)
        approveButton.setOnClickListener(null)
        // A when picks its first match, so an assignment of both types shows the timestamp.
        when (assignment) {
            is TimestampedAssignment -> showTimestamp(assignment)
            is ActionableAssignment -> showActions(assignment)
            else -> {
                timestamp.visibility = View.VISIBLE
                dateText.visibility = View.GONE
                actions.visibility = View.GONE
                timestamp.setText(R.string.delivered)
            }
        }
    }
    
    override fun animateTransition(assignment: Assignment, transition: Any) {
        // A null or non-SendState transition falls back to a full bind. PendingToSent does not clear the
        // button listeners.
        when (transition as? SendState) {
            SendState.PendingToSent -> showTimestamp(assignment)
            SendState.PendingToFailed -> {
                showActions(assignment)
                // Fades the date and buttons in from fully transparent to opaque over the
                // animator's default duration.
                val views = arrayOf<View>(dateText, actions)
                views.forEach { it.alpha = 0f }
                val animation = ValueAnimator.ofFloat(0f, 1f)
                val listener = AlphaAnimationListener(views)
                animation.addUpdateListener(listener)
                animation.start()
            }
            // Shows the same delivered footer as the fallback branch in bind.
            SendState.FailedToPending -> {
                timestamp.visibility = View.VISIBLE
                dateText.visibility = View.GONE
                actions.visibility = View.GONE
                timestamp.setText(R.string.delivered)
            }
            else -> bind(assignment)
        }
    }
    
    fun showActions(assignment: Assignment) {
        timestamp.visibility = View.GONE
        dateText.visibility = View.VISIBLE
        actions.visibility = View.VISIBLE
        dateText.setText(R.string.date)
        approveButton.setOnClickListener(ActionClickListener(this, assignment, ActionClickListener.APROVE))
        rejectButton.setOnClickListener(ActionClickListener(this, assignment, ActionClickListener.REJECT))
    }
    
    fun showTimestamp(assignment: Assignment) {
        timestamp.visibility = View.VISIBLE
        // Puts the HOUR_MINUTE time into the message_timestamp string, replacing the plain time
        // set by the parent bind.
        timestamp.text = itemView.context.getString(R.string.message_timestamp, TimeFormats.HOUR_MINUTE.format(assignment.message.timestamp))
        dateText.visibility = View.GONE
        actions.visibility = View.GONE
    }
}
