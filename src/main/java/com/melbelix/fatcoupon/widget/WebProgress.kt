/*
 * Flat progress bar that fills from the left in proportion to a 0–100 value. It has no animation.
 * Each setter redraws.
 */
package com.melbelix.fatcoupon.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A thin page-loading bar: setProgress(0..100) fills it in setColor's colour.
 */
class WebProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private var current = 0

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setProgress(newProgress: Int) {
        // Values outside the range are clamped, so 150 draws full and −5 draws empty.
        current = newProgress.coerceIn(0, 100)
        invalidate()
    }

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        // GONE also gives up the bar's layout space, unlike INVISIBLE.
        visibility = GONE
    }

    fun reset() {
        // Only empties the bar; visibility is unchanged.
        current = 0
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // For example, width 1080 at 37 fills 399.6 px.
        canvas.drawRect(0f, 0f, width * current / 100f, height.toFloat(), paint)
    }
}
