/*
 * A clickable span that hands its stored url to the given callback when tapped.
 */
package R

import android.text.style.ClickableSpan
import android.view.View

internal class LinkSpan(private val url: String, private val action: (String?) -> Unit) : ClickableSpan() {
    
    override fun onClick(widget: View) {
        action.invoke(url)
    }
}
