/*
 * Base class for chat row holders. It finds the messageText view once at construction and requires
 * each subclass to bind an Assignment. Subclasses may override animateTransition, which does
 * nothing by default.
 */
package R

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.model.Assignment
import com.renratro.titan.chat.R

abstract class ChatViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField protected val messageText: TextView = view.findViewById(R.id.messageText)
    
    abstract fun bind(assignment: Assignment)
    
    open fun animateTransition(assignment: Assignment, transition: Any) {
        // Default implementation does nothing
    }
}
