/*
 * Two-colour bar whose split follows the share of workable votes. setNum stores both counts and
 * redraws.
 */
package com.melbelix.fatcoupon.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 投票比例条：左边绿色为可用（workable）票数占比，右边红色为不可用；都为 0 时灰色
 */
class VotingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    private var workable = 0
    private var unworkable = 0
    private val yesPaint = Paint().apply { color = Color.parseColor("#FF4CAF50") }
    private val noPaint = Paint().apply { color = Color.parseColor("#FFEA5456") }
    private val nonePaint = Paint().apply { color = Color.parseColor("#FFDDDDDD") }

    fun setNum(workable: Int, unworkable: Int) {
        this.workable = workable
        this.unworkable = unworkable
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val total = workable + unworkable
        // This also covers both counts being 0, which would otherwise divide by zero.
        if (total <= 0) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), nonePaint)
            return
        }
        // Width 300 with 2 workable and 1 unworkable gives a split at 300 × 2 / 3 = 200; the float
        // division keeps fractions of a pixel.
        val split = width * workable / total.toFloat()
        canvas.drawRect(0f, 0f, split, height.toFloat(), yesPaint)
        canvas.drawRect(split, 0f, width.toFloat(), height.toFloat(), noPaint)
    }
}
