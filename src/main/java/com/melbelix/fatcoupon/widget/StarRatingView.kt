/*
 * Draws five stars side by side and fills them to a rating. Each star first gets a grey copy. Then
 * an orange copy is clipped to the filled share of that star and drawn on top. The rating is
 * clamped on input, and a new rating triggers a redraw.
 */
package com.melbelix.fatcoupon.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.sin

/**
 * 五角星评分：rate 0..5，满星为橙色，不足一颗的部分按比例填充
 */
class StarRatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    private var rate = 0f
    private val fullPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFFF8B17") }
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFDDDDDD") }
    private val star = Path()

    fun setRate(rate: Float) {
        // For example, 7 becomes 5 and −1 becomes 0.
        this.rate = rate.coerceIn(0f, STARS.toFloat())
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Wrap-content size is 16 dp per star, so 80 dp × 16 dp; resolveSize still honours exact
        // or at-most sizes from the parent.
        val size = (16 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(
            resolveSize(size * STARS, widthMeasureSpec),
            resolveSize(size, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cell = width / STARS.toFloat()
        // For a 200 × 30 view: each cell is 40, the radius is 15, and the star centres are at x =
        // 20, 60, 100, 140, 180.
        val radius = minOf(cell, height.toFloat()) / 2f
        for (i in 0 until STARS) {
            val cx = cell * i + cell / 2f
            val cy = height / 2f
            buildStar(cx, cy, radius)
            canvas.drawPath(star, emptyPaint)
            // With rate 3.4, stars 0–2 get 1, star 3 gets 0.4, and star 4 is clamped up from −0.6
            // to 0 and stays grey.
            val fill = (rate - i).coerceIn(0f, 1f)
            if (fill > 0f) {
                canvas.save()
                // The clip starts at the star's left bounding edge and covers fill × diameter;
                // with radius 15 and fill 0.4, that is the left 12 px of its 30 px.
                canvas.clipRect(cx - radius, 0f, cx - radius + 2 * radius * fill, height.toFloat())
                canvas.drawPath(star, fullPaint)
                canvas.restore()
            }
        }
    }

    private fun buildStar(cx: Float, cy: Float, r: Float) {
        star.reset()
        // Ten vertices alternate between the outer radius and an inner one at 0.45 of it, every
        // 36°, starting at −90° so the first point is straight up.
        for (k in 0 until 10) {
            val radius = if (k % 2 == 0) r else r * 0.45f
            val angle = Math.toRadians((-90 + k * 36).toDouble())
            val x = cx + (radius * cos(angle)).toFloat()
            val y = cy + (radius * sin(angle)).toFloat()
            if (k == 0) star.moveTo(x, y) else star.lineTo(x, y)
        }
        star.close()
    }

    private companion object {
        const val STARS = 5
    }
}
