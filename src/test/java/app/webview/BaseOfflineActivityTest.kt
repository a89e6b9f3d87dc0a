package app.webview

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import com.renratro.titan.R
import com.renratro.titan.chat.ui.KnowledgeBaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The chat screens' offline dialog (KnowledgeBaseActivity is one of them). */
@RunWith(RobolectricTestRunner::class)
class BaseOfflineActivityTest {
    @Test fun offlineAtStartShowsTheDialogAfterTwoSeconds() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val intent = Intent(app, KnowledgeBaseActivity::class.java).putExtra("url", "https://help.example.com/faq")
        Robolectric.buildActivity(KnowledgeBaseActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertNull(ShadowDialog.getLatestDialog())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.offline_dialog_message), dialog.findViewById<TextView>(android.R.id.message).text.toString())
    }
}
