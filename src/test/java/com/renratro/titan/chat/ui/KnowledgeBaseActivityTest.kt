package com.renratro.titan.chat.ui

import android.content.Intent
import android.webkit.WebView
import com.renratro.titan.chat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The knowledge base screen: back walks the page's history before it leaves. */
@RunWith(RobolectricTestRunner::class)
class KnowledgeBaseActivityTest {
    @Test fun backWalksThePageHistoryThenLeaves() {
        val intent = Intent(RuntimeEnvironment.getApplication(), KnowledgeBaseActivity::class.java).putExtra("url", "https://help.example.com/faq")
        val page = Robolectric.buildActivity(KnowledgeBaseActivity::class.java, intent).setup().get()
        val web = page.findViewById<WebView>(R.id.webView)
        // The user follows a link in the page.
        shadowOf(web).pushEntryToHistory("https://help.example.com/faq")
        shadowOf(web).pushEntryToHistory("https://help.example.com/faq/wifi")
        page.onBackPressed()
        assertEquals("https://help.example.com/faq", web.copyBackForwardList().currentItem?.url)
        assertFalse(page.isFinishing)
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }
}
