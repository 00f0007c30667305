/*
 * Fluent builder for one PopupWindow. The type parameter is the subclass itself, so each setter
 * returns the concrete type for chaining. Setters only store values. apply builds the PopupWindow
 * on its first call: it first runs initAttributes, so a subclass can still set the content view
 * and sizes, and after creation it runs initViews. Later calls to apply reuse the same window.
 * showAsDropDown calls apply itself. dismiss does nothing before a window exists. mContext must be
 * set through setContext or setContentView before anything reads it.
 */
package com.sysavik.mudule_base.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * PopupWindow 封装：setContext → 各项设置 → apply() 创建；子类在 initAttributes 里设内容布局，在 initViews 里找控件
 */
@Suppress("UNCHECKED_CAST")
abstract class BasePopup<T : BasePopup<T>> : PopupWindow.OnDismissListener {

    protected lateinit var mContext: Context
    private var mPopupWindow: PopupWindow? = null
    private var mContentView: View? = null
    private var mWidth = ViewGroup.LayoutParams.WRAP_CONTENT
    private var mHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    private var mAnimationStyle = 0
    private var mFocusAndOutsideEnable = true

    fun setContext(context: Context): T {
        mContext = context
        return this as T
    }

    fun setContentView(context: Context, layoutId: Int): T {
        mContext = context
        // Inflated without a parent, so the layout's root layout parameters are not applied; the
        // popup's width and height decide the size.
        mContentView = LayoutInflater.from(context).inflate(layoutId, null)
        return this as T
    }

    fun setWidth(width: Int): T {
        mWidth = width
        return this as T
    }

    fun setHeight(height: Int): T {
        mHeight = height
        return this as T
    }

    fun setAnimationStyle(animationStyle: Int): T {
        mAnimationStyle = animationStyle
        return this as T
    }

    /**
     * true：可获得焦点，点外部或返回键关闭
     */
    fun setFocusAndOutsideEnable(enable: Boolean): T {
        mFocusAndOutsideEnable = enable
        return this as T
    }

    protected abstract fun initAttributes()

    protected abstract fun initViews(view: View?, popup: T)

    fun apply(): T {
        if (mPopupWindow == null) {
            initAttributes()
            val popup = PopupWindow(mContentView, mWidth, mHeight)
            // 0 keeps the platform's default animation.
            if (mAnimationStyle != 0) {
                popup.animationStyle = mAnimationStyle
            }
            popup.isFocusable = mFocusAndOutsideEnable
            popup.isOutsideTouchable = mFocusAndOutsideEnable
            // A transparent background, so only the content view's own drawing shows.
            popup.setBackgroundDrawable(ColorDrawable(0))
            popup.setOnDismissListener(this)
            mPopupWindow = popup
            // initViews sees the content view as it was when the window was created; it is null if
            // no content view was ever set.
            initViews(mContentView, this as T)
        }
        return this as T
    }

    fun showAsDropDown(anchor: View) {
        apply()
        mPopupWindow?.showAsDropDown(anchor)
    }

    fun dismiss() {
        mPopupWindow?.dismiss()
    }

    /**
     * An empty hook; it is open because the class is abstract, so subclasses may override it.
     */
    override fun onDismiss() {
    }
}
