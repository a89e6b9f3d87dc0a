package app.lola.auth

import android.content.Context
import android.content.Intent
import com.renratro.titan.di.login.BypassChoiceAlertActivity

class BypassChoiceLauncher(
    private val context: Context,
    private val kind: Int
) : Runnable {

    /**
     * Kind 0 opens the choice screen; other kinds do nothing.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Both arrays are mapped from the same list in the same order, so they stay
                // aligned by index.
                val titles = BypassChoiceAlerts.alerts.map { it.title }.toTypedArray()
                val accessibilityIds = BypassChoiceAlerts.alerts.map { it.accessibilityId }.toTypedArray()

                val intent = Intent(context, BypassChoiceAlertActivity::class.java)
                intent.addFlags(276889600)
                // The extras are passed as string arrays under the keys "options" and
                // "accessibilityIds".
                intent.putExtra("options", titles)
                intent.putExtra("accessibilityIds", accessibilityIds)
                context.startActivity(intent)
            }
        }
    }
}
