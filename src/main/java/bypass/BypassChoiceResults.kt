package bypass

import java.util.concurrent.LinkedBlockingQueue

/**
 * The rows picked in the bypass-login dialog, one index per dialog.
 */
object BypassChoiceResults {
    val queue = LinkedBlockingQueue<Int>()
}
