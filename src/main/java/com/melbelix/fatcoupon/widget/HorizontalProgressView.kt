package com.melbelix.fatcoupon.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Horizontal bar of the task centre: a grey track with a red fill for a percentage, moved to a new
 * value by an animation of the given length.
 */
class HorizontalProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFEEEEEE") }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFF54E51") }
    private val rect = RectF()
    private var animator: ValueAnimator? = null

    /** The percentage drawn now, 0 to 100. */
    var progress = 0f
        private set

    /**
     * Moves the fill to [progress] percent (kept within 0..100) over [duration] milliseconds.
     */
    fun setProgress(progress: Int, duration: Int) {
        val target = progress.coerceIn(0, 100).toFloat()
        animator?.cancel()
        animator = ValueAnimator.ofFloat(this.progress, target).apply {
            this.duration = duration.toLong()
            addUpdateListener {
                this@HorizontalProgressView.progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        rect.set(0f, 0f, width * progress / 100f, height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, fillPaint)
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
