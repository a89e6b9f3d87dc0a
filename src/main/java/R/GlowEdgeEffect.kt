/*
 * Wraps an EdgeEffect so the wrapped effect keeps track of pull, release and absorb, while the
 * glow itself is drawn by a GlowFrameLayout. draw never paints on the given canvas; it only
 * invalidates that frame so the frame redraws.
 */
package R

import android.content.Context
import android.graphics.Canvas
import android.widget.EdgeEffect
import com.renratro.titan.chat.ui.GlowFrameLayout

class GlowEdgeEffect(context: Context, private val glowFrame: GlowFrameLayout, private val edgeEffect: EdgeEffect) :
    EdgeEffect(context) {
    override fun draw(canvas: Canvas): Boolean {
        glowFrame.invalidate()
        // Returning true tells the host more frames are needed, whatever the wrapped effect's
        // state; isFinished reports the wrapped effect's real state.
        return true
    }
    
    override fun isFinished(): Boolean {
        return edgeEffect.isFinished
    }
    
    override fun onAbsorb(velocity: Int) {
        edgeEffect.onAbsorb(velocity)
    }
    
    override fun onPull(deltaDistance: Float) {
        edgeEffect.onPull(deltaDistance)
    }
    
    override fun onPullDistance(deltaDistance: Float, displacement: Float): Float {
        return edgeEffect.onPullDistance(deltaDistance, displacement)
    }
    
    override fun onRelease() {
        edgeEffect.onRelease()
    }
    
    override fun onPull(deltaDistance: Float, displacement: Float) {
        edgeEffect.onPull(deltaDistance, displacement)
    }
}
