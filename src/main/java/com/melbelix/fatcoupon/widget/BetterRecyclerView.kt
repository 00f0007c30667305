/*
 * Vertical RecyclerView that declines to intercept mainly horizontal drags, so horizontally
 * scrolling children or parents still get them. It records the touch-down point and compares each
 * move against it.
 */
package com.melbelix.fatcoupon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * 嵌套在可横向滑动的父布局里的竖向列表：只有竖向拖动才由列表拦截，横向拖动留给子项/父布局
 */
class BetterRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var initialX = 0f
    private var initialY = 0f

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                initialX = e.x
                initialY = e.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(e.x - initialX)
                val dy = abs(e.y - initialY)
                // With a slop of 16 px, a move of dx 30 and dy 10 is declined and left to other
                // views, while dx 10 and dy 30 goes on to the normal vertical handling.
                if (dx > touchSlop && dx > dy) {
                    return false
                }
            }
        }
        // Down events must still reach super so RecyclerView can track the gesture.
        return super.onInterceptTouchEvent(e)
    }
}
