/*
 * Handles one activity event picked by the event code: 0 recomputes the bottom padding, 1 marks
 * the given Assignment read through the view model, and any other code scrolls the message list to
 * its bottom when the argument is true.
 */
package R

import app.chat.model.Assignment
import com.renratro.titan.chat.ui.ChatActivity

internal class ChatActivityAction(private val activity: ChatActivity, private val event: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (event) {
            INSTRUCTION_EVENT -> {
                (p1 as Int)
                activity.updateBottomPadding()
            }
            MESSAGE_READ -> {
                val assignment = p1 as Assignment
                activity.viewModel.markAsRead(assignment)
            }
            else -> {
                val p = p1 as Boolean
                if (p) activity.binding.messageList.scrollToBottom()
            }
        }
    }
    
    private companion object {
        private const val INSTRUCTION_EVENT = 0
        private const val MESSAGE_READ = 1
    }
}
