package testing

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Gives the test device a browser: an activity that views http and https URLs. */
internal fun installBrowser() {
    val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
    val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    packages.addActivityIfNotPresent(browser)
    packages.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
        addCategory(Intent.CATEGORY_DEFAULT)
        addCategory(Intent.CATEGORY_BROWSABLE)
        addDataScheme("http")
        addDataScheme("https")
    })
}
