/*
 * Shows each option title as a one-line list row and sets that row's content description to the
 * accessibility id at the same position.
 */
package app.lola.auth

import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.renratro.titan.di.login.BypassChoiceAlertActivity

internal class AccessibilityListAdapter(
    activity: BypassChoiceAlertActivity,
    options: Array<String>,
    val accessibilityIds: Array<String>
) : ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, options) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        // accessibilityIds must be at least as long as options, or a row past its end throws.
        view.contentDescription = accessibilityIds[position]
        return view
    }
}
