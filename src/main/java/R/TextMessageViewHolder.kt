/*
 * Binds a text row: it sets the time, turns links in the message into tappable spans and reports
 * taps to the MessageListener. Linkify marks web addresses, emails and phone numbers with
 * URLSpans. Each URLSpan is swapped for a LinkSpan over the same range, so a tap calls
 * onLinkClicked instead of opening the URL. LinkMovementMethod is what makes those spans respond
 * to touches.
 */
package R

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import app.descriptors.MessageListener
import app.chat.model.Assignment
import com.renratro.titan.chat.R

abstract class TextMessageViewHolder(view: View, private val listener: MessageListener) : ChatViewHolder(view) {
    protected val timestamp: TextView = view.findViewById(R.id.timestamp)
    
    override fun bind(assignment: Assignment) {
        timestamp.text = TimeFormats.HOUR_MINUTE.format(assignment.message.timestamp)
        var text: CharSequence = assignment.message.text
        val onLinkClick: (String?) -> Unit = { listener.onLinkClicked(it) }
        val pass2: CharSequence = text
        run {
            // Replace the default URL spans with spans that report clicks to the listener
            val spannable = SpannableString(pass2)
            // addLinks returns false when nothing matched, and the plain text is then shown as it
            // is.
            if (Linkify.addLinks(spannable, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS)) {
                val urlSpans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
                for (span in urlSpans) {
                    spannable.setSpan(LinkSpan(span.url, onLinkClick), spannable.getSpanStart(span), spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannable.removeSpan(span)
                }
                text = spannable
            }
        }
        messageText.text = text
        messageText.isClickable = true
        messageText.movementMethod = LinkMovementMethod.getInstance()
    }
}
