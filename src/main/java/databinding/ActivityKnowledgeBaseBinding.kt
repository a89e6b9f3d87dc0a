package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.viewbinding.ViewBinding
import app.session.SessionHelper
import com.renratro.titan.chat.R

/** The knowledge base screen's views: the toolbar and the web view. */
class ActivityKnowledgeBaseBinding(private val rootView: View, val toolbar: SessionHelper, val webView: WebView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ActivityKnowledgeBaseBinding {
            val root = inflater.inflate(R.layout.activity_knowledge_base, parent, attach)
            return ActivityKnowledgeBaseBinding(root, SessionHelper.bind(root.findViewById(R.id.toolbar)), root.findViewById(R.id.webView))
        }
    }
}
