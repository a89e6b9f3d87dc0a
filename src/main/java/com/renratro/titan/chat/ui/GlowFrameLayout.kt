/*
 * Frame layout that draws overscroll glows at its top and bottom edges from direct touch drags.
 * Touch events track the last Y position and pull one of two lazily created EdgeEffects,
 * dispatchDraw paints them over the children, and a size change discards both so they are rebuilt
 * at the new size.
 */
package com.renratro.titan.chat.ui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EdgeEffect
import android.widget.FrameLayout
import androidx.core.widget.EdgeEffectCompat

public class GlowFrameLayout(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {
    private var topEdgeEffect: EdgeEffect? = null
    private var bottomEdgeEffect: EdgeEffect? = null

    private var lastY: Float = 0f
    /**
     * Set on ACTION_DOWN; while it is invalid, MOVE events find no pointer index and return false.
     */
    private var activePointerId = MotionEvent.INVALID_POINTER_ID

    val bottomEffect: EdgeEffect
        get() {
            // Created on first use, sized to the content area, that is the measured size minus
            // padding.
            if (bottomEdgeEffect == null)
                bottomEdgeEffect = EdgeEffect(context).also {
                    it.setSize(
                        measuredWidth - paddingLeft - paddingRight,
                        measuredHeight - paddingTop - paddingBottom
                    )
                }
            return requireNotNull(bottomEdgeEffect)
        }
    val topEffect: EdgeEffect
        get() {
            if (topEdgeEffect == null)
                topEdgeEffect = EdgeEffect(context).also {
                    it.setSize(
                        measuredWidth - paddingLeft - paddingRight,
                        measuredHeight - paddingTop - paddingBottom
                    )
                }
            return requireNotNull(topEdgeEffect)
        }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        var needsInvalidate = false
        val topEdgeEffect = topEdgeEffect
        topEdgeEffect
            ?.takeUnless { it.isFinished }
            ?.let {
                val restoreCount = canvas.save()
                canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())

                needsInvalidate = it.draw(canvas) || needsInvalidate
                canvas.restoreToCount(restoreCount)
            }
        bottomEdgeEffect
            ?.takeUnless { it.isFinished }
            ?.let {
                val restoreCount = canvas.save()
                // Rotating 180 degrees and then translating by minus width and height, less
                // padding, moves the origin to the bottom-right content corner, so the glow
                // spreads upward from the bottom edge.
                canvas.rotate(180f)
                canvas.translate(
                    (-width + paddingRight).toFloat(),
                    (-height + paddingBottom).toFloat()
                )

                needsInvalidate = it.draw(canvas) || needsInvalidate
                canvas.restoreToCount(restoreCount)
            }
        // draw returns true while an effect is still animating, so frames keep being requested
        // until both finish.
        if (needsInvalidate)
            postInvalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Dropping the effects makes the getters rebuild them at the new size.
        topEdgeEffect = null
        bottomEdgeEffect = null
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                val pointerIndex = ev.findPointerIndex(activePointerId)
                if (pointerIndex < 0) return false

                val y = ev.getY(pointerIndex)
                // A negative delta means the finger moved up and pulls the bottom glow; a positive
                // delta pulls the top one.
                val deltaY: Float = y - lastY
                when {
                    deltaY < 0 -> {
                        with(bottomEffect) {
                            // The pull is the fraction of view height moved, so 50 px up in a 1000
                            // px view gives 0.05; the displacement is 1 minus the touch x as a
                            // fraction of width.
                            EdgeEffectCompat.onPull(this, -deltaY / height, 1 - ev.x / width)
                            postInvalidate()
                        }
                    }
                    deltaY > 0 -> {
                        with(topEffect) {
                            EdgeEffectCompat.onPull(this, deltaY / height, 1 - ev.x / width)
                            postInvalidate()
                        }
                    }
                    else -> {
                    }
                }
                lastY = y
                true
            }
            MotionEvent.ACTION_DOWN -> {
                activePointerId = ev.getPointerId(0)
                // The starting Y gives the first MOVE a delta to measure; returning true keeps the
                // gesture's later events coming here.
                lastY = ev.getY(ev.findPointerIndex(activePointerId))
                true
            }
            MotionEvent.ACTION_UP -> {
                activePointerId = MotionEvent.INVALID_POINTER_ID
                // Release starts the fade; effects that were never created stay null.
                topEdgeEffect?.onRelease()
                bottomEdgeEffect?.onRelease()
                true
            }
            else -> super.onTouchEvent(ev)
        }
    }
}
