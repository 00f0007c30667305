/*
 * Shows a wrap-content notice window inflated from the not-coupon layout; it takes no data of its
 * own. The close icon in that layout dismisses it, and because the window is outside-touchable and
 * focusable it can also be closed by touching outside it.
 */
package com.melbelix.fatcoupon.home.pop

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.melbelix.fatcoupon.R
import com.sysavik.mudule_base.widget.FixedPopupWindow

class NotCouponPop(mContext: Context) : FixedPopupWindow() {
    init {
        val layoutInflater = LayoutInflater.from(mContext)
        val view = layoutInflater.inflate(R.layout.pop_not_coupon, null, false)
        setContentView(view)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(BitmapDrawable())
        animationStyle = R.style.DialogCentreAnim
        isOutsideTouchable = true//设置点击外部消失
        isFocusable = true//能获取焦点

        // contentView is the view just passed to setContentView, so this lookup must stay after
        // that call or it will not find the icon.
        val ivClose = contentView.findViewById<ImageView>(R.id.dialog_not_iv_close)
        ivClose.setOnClickListener {
            dismiss()
        }

    }
}
