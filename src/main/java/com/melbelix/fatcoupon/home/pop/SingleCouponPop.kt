/*
 * Shows a 130dp-wide bubble, built from the same layout as PriceAlertPop, that tells how many
 * active coupons will be tested at checkout. The count arrives as a string, and values above 20
 * are displayed as 20.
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

class SingleCouponPop(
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

        val tvContent = contentView.findViewById<TextView>(R.id.pop_single_tv_content)
        // content must parse as a decimal Int, or toInt throws. For example, "35" displays 20,
        // while "7" and "20" are displayed as given.
        if (content.toInt() > 20) {
            tvContent.text = "FatCoupon will automatically test 20 active coupons for you when you check out."
        } else {
            tvContent.text = "FatCoupon will automatically test $content active coupons for you when you check out."
        }
    }
}
