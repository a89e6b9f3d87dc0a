package R

import android.widget.EdgeEffect
import androidx.recyclerview.widget.RecyclerView
import com.renratro.titan.chat.ui.ChatActivity
import com.renratro.titan.chat.ui.GlowFrameLayout

/**
 * Recycler view edge effects can be customized by overriding the
 * edge effect factory. This class replaces the top and bottom edge
 * effect with glow effects tied to the surrounding GlowFrameLayout.
 */
class ChatEdgeEffectFactory(
        val activity: ChatActivity
) : RecyclerView.EdgeEffectFactory() {

    /**
     * The top and bottom edges draw through the surrounding GlowFrameLayout's own edge effects.
     * Left and right fall back to the default effect.
     */
    override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect = when (direction) {
        RecyclerView.EdgeEffectFactory.DIRECTION_BOTTOM -> GlowEdgeEffect(
            view.context,
            activity.binding.glowFrame,
            activity.binding.glowFrame.bottomEffect
        )
        RecyclerView.EdgeEffectFactory.DIRECTION_TOP -> GlowEdgeEffect(
            view.context,
            activity.binding.glowFrame,
            activity.binding.glowFrame.topEffect
        )
        else -> super.createEdgeEffect(view, direction)
    }
}
