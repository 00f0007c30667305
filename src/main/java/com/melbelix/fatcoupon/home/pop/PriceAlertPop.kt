/*
 * Shows a 130dp-wide text bubble that displays the caller's string exactly as given. It reuses the
 * single-coupon layout and its text view, so any change to that layout also changes this popup and
 * SingleCouponPop.
 */
package com.melbelix.fatcoupon.home.pop

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.melbelix.fatcoupon.R
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.FixedPopupWindow

class PriceAlertPop(
    mContext: Context,
    content: String
) : FixedPopupWindow() {
    init {
        val layoutInflater = LayoutInflater.from(mContext)
        val view = layoutInflater.inflate(R.layout.pop_single_coupon, null, false)
        setContentView(view)
        width = DensityUtil.dp2px(130f)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(BitmapDrawable())
        animationStyle = R.style.DialogCentreAnim
        isOutsideTouchable = true//设置点击外部消失
        isFocusable = true//能获取焦点

        // The lookup goes through contentView and so depends on setContentView having run above;
        // the text is set once here and never updated afterwards.
        val tvContent = contentView.findViewById<TextView>(R.id.pop_single_tv_content)
        tvContent.text = content
    }
}
