package databinding

import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.session.SessionHelper
import com.renratro.titan.chat.ui.GlowFrameLayout

/** The chat screen's views (layout 0x7f0c001d). */
class ActivityChatBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val messageList: RecyclerView,
    @JvmField val toolbar: SessionHelper,
    @JvmField val errorLayout: LinearLayout,
    @JvmField val glowFrame: GlowFrameLayout,
    @JvmField val inputBar: LinearLayout,
    @JvmField val inputContainer: ConstraintLayout,
    @JvmField val messageInput: EditText,
    @JvmField val loadingLayout: LinearLayout,
    @JvmField val sendButton: ImageButton
)
