/*
 * Watches the activity window's visible height on every global layout to infer when the soft
 * keyboard opens or closes. The first layout sets a baseline. After that, a drop or rise of more
 * than 200 px is reported with its size, and the baseline moves to the new height. Instances are
 * created only through setListener, which attaches the listener right after construction.
 */
package com.melbelix.fatcoupon.widget

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * 监听软键盘弹出/收起：根布局可见高度变小超过 200px 视为弹出
 */
class SoftKeyBoardListener private constructor(activity: Activity) {
    private val rootView = activity.window.decorView
    private var rootViewVisibleHeight = 0
    private var listener: OnSoftKeyBoardChangeListener? = null

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)
        fun keyBoardHide(height: Int)
    }

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            rootView.getWindowVisibleDisplayFrame(r)
            val visibleHeight = r.height()
            // A stored height of 0 means no baseline yet, so the first layout is recorded and not
            // reported.
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight
                return@OnGlobalLayoutListener
            }
            if (rootViewVisibleHeight == visibleHeight) {
                return@OnGlobalLayoutListener
            }
            // Going from 1920 to 1100 reports show(820), and going back to 1920 later reports
            // hide(820). A change of 200 px or less, such as 1920 to 1850, is ignored and keeps
            // the old baseline. The threshold is in raw pixels, not density-scaled.
            if (rootViewVisibleHeight - visibleHeight > 200) {
                listener?.keyBoardShow(rootViewVisibleHeight - visibleHeight)
                rootViewVisibleHeight = visibleHeight
            } else if (visibleHeight - rootViewVisibleHeight > 200) {
                listener?.keyBoardHide(visibleHeight - rootViewVisibleHeight)
                rootViewVisibleHeight = visibleHeight
            }
        })
    }

    companion object {
        @JvmStatic
        fun setListener(activity: Activity, listener: OnSoftKeyBoardChangeListener) {
            SoftKeyBoardListener(activity).listener = listener
        }
    }
}
