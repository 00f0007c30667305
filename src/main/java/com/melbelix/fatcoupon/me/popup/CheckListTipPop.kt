/*
 * Builds a popup window that shows the caller's text in a box 130 dp wide, with a height that
 * wraps its content.
 */
package com.melbelix.fatcoupon.me.popup

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.melbelix.fatcoupon.R
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.FixedPopupWindow

/**
 * 清单 提示弹框
 */
class CheckListTipPop(mContext: Context, content: String) : FixedPopupWindow() {
    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.pop_single_coupon, null, false)
        contentView = view
        width = DensityUtil.dp2px(130f)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The empty BitmapDrawable background works with isOutsideTouchable so that a touch
        // outside the window dismisses it.
        setBackgroundDrawable(BitmapDrawable())
        animationStyle = R.style.DialogCentreAnim
        isOutsideTouchable = true
        // Being focusable lets the popup receive key events such as back.
        isFocusable = true
        contentView.findViewById<TextView>(R.id.pop_single_tv_content).text = content

    }
}
