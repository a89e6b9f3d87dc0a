package app.session

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.renratro.titan.chat.R

/** The chat toolbar's views: the toolbar, its title and its close button. */
class SessionHelper(
    @JvmField val secondary: Toolbar,
    @JvmField val state: TextView,
    @JvmField val extra: ImageButton
) : ViewBinding {
    override fun getRoot(): View = secondary

    companion object {
        @JvmStatic
        fun bind(view: View): SessionHelper {
            val toolbar = view as Toolbar
            return SessionHelper(toolbar, toolbar.findViewById(R.id.toolbarTitle), toolbar.findViewById(R.id.closeButton))
        }
    }
}
