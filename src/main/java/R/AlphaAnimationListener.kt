/*
 * Sets every view's alpha to the animator's current value on each frame, so the animator must
 * produce Float values.
 */
package R

import android.animation.ValueAnimator
import android.view.View

class AlphaAnimationListener(private val views: Array<View>) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        views.forEach { it.alpha = value }
    }
}
