/*
 * Base for dialog fragments whose subclasses supply a layout id, a window setup and optional view
 * setup. The fragment lifecycle calls these in order: the layout is inflated in onCreateView,
 * initView runs once the view exists, and initWindow runs in onStart. By that point the dialog's
 * window is available.
 */
package com.melbelix.fatcoupon.widget

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment

/**
 * 对话框基类：子类给出布局、窗口样式（大小、位置、动画）和控件初始化
 */
abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Set in onAttach, so it can be read from onCreate on.
     */
    protected lateinit var mContext: Context

    abstract fun getLayoutResource(): Int

    /**
     * 窗口显示前调用，设置大小、位置、背景透明度和动画
     */
    abstract fun initWindow(window: Window)

    open fun initView() {}

    override fun onAttach(context: Context) {
        mContext = context
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the dialog is built, which happens after onCreate; a theme of 0
        // keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutResource(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onStart() {
        super.onStart()
        // The dialog is null when the fragment is shown without a dialog, and then initWindow is
        // skipped.
        dialog?.window?.let { initWindow(it) }
    }
}
