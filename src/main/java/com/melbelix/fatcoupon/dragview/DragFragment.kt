/*
 * A base fragment whose layout id is stored before inflation and whose drag view follows vertical
 * finger movement. When the finger lifts, the fragment either closes the host activity through its
 * back press or animates the view back to its place. Each phase is reported to the subclass
 * through onDragStatus. setContentView has to run before onCreateView, and initView and init run
 * before the touch listener is attached.
 */
package com.melbelix.fatcoupon.dragview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * 可拖拽关闭的大图页：子类在 onCreate 里 setContentView，getDragView 返回跟手移动的 View，
 * data 是 DragViewActivity 按页传入的数据。竖向拖过 1/4 高度松手即关闭页面，否则回弹。
 */
abstract class DragFragment : Fragment() {

    /**
     * Codes passed to onDragStatus: DRAGGING on every move, RESET when a release stays under the
     * threshold, EXIT when it passes it.
     */
    companion object {
        const val STATUS_DRAGGING = 1
        const val STATUS_RESET = 2
        const val STATUS_EXIT = 3
    }

    /**
     * Layout id inflated in onCreateView; it stays 0 until setContentView is called, so a subclass
     * must call it before the view is created.
     */
    private var contentLayout = 0
    /**
     * Never read in this class; its type is whatever the host and the subclass agree on.
     */
    var data: Any? = null

    fun setContentView(layoutRes: Int) {
        contentLayout = layoutRes
    }

    /**
     * Defaults to the fragment root, which exists only after onCreateView. If this returns null,
     * no listener is set and nothing can be dragged.
     */
    open fun getDragView(): View? = view

    abstract fun initView()

    abstract fun onDragStatus(status: Int)

    abstract fun init()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(contentLayout, container, false)

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both hooks run before getDragView is asked for, so an override may return a view looked
        // up in initView.
        initView()
        init()
        // Captured by the listener and shared by all events of a gesture. rawY is screen-based, so
        // it does not shift as the view itself moves.
        var downY = 0f
        getDragView()?.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> downY = event.rawY
                MotionEvent.ACTION_MOVE -> {
                    // Offset from the down point, not cumulative: a down at rawY 300 and a move to
                    // 420 give translationY 120.
                    v.translationY = event.rawY - downY
                    onDragStatus(STATUS_DRAGGING)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // The check works in either direction: with a height of 800 the threshold is
                    // 200, so a release at +250 or -250 exits, while one at 150 springs back.
                    if (Math.abs(v.translationY) > v.height / 4f) {
                        onDragStatus(STATUS_EXIT)
                        // Does nothing when the fragment has no activity.
                        activity?.onBackPressed()
                    } else {
                        v.animate().translationY(0f).start()
                        // RESET is reported as soon as the animation starts, not when it ends.
                        onDragStatus(STATUS_RESET)
                    }
                }
            }
            // Consuming every event keeps the whole gesture on this view. As a result, the view's
            // own onTouchEvent never runs, so click listeners on it do not fire.
            true
        }
    }
}
