/*
 * Shows a web page in a WebView under a toolbar, loading the address passed as the url extra, and
 * uses the back key to step back through the page history before leaving the screen.
 */
package com.renratro.titan.chat.ui

import android.os.Bundle
import android.webkit.WebViewClient
import androidx.core.view.ViewCompat
import databinding.ActivityKnowledgeBaseBinding
import app.util2.FirebaseComponentDispatcher
import R.ToolbarActivity

public class KnowledgeBaseActivity : ToolbarActivity() {
    private lateinit var binding: ActivityKnowledgeBaseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityKnowledgeBaseBinding.inflate(layoutInflater, null, false)

        setContentView(binding.root)
        setupToolbar(binding.toolbar)

        // A missing extras bundle and a missing key both fall back to the same fixed address.
        val url = intent.extras?.getString(
            "url",
            "https://www.google.com"
        ) ?: "https://www.google.com"

        binding.webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        val webViewClient = WebViewClient()
        binding.webView.webViewClient = webViewClient
        binding.webView.loadUrl(url)

        ViewCompat.setOnApplyWindowInsetsListener(binding.webView, FirebaseComponentDispatcher(20))
    }

    override fun onBackPressed() {
        if (binding.webView.canGoBack())
            binding.webView.goBack()
        else
            super.onBackPressed()
    }

    public companion object {
        public const val NONE: Int = 0
    }
}
