/*
 * Builds a popup whose content is inflated from pop_deal_tip and sized to wrap that content. It
 * takes focus and closes on touches outside it.
 */
package com.melbelix.fatcoupon.deals.pop

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melbelix.fatcoupon.R
import com.sysavik.mudule_base.widget.FixedPopupWindow

class DealTipPop(mContext: Context) : FixedPopupWindow() {
    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.pop_deal_tip, null, false)
        contentView = view
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // An empty drawable gives the popup a non-null background, which outside-touch dismissal
        // depends on.
        setBackgroundDrawable(BitmapDrawable())
        animationStyle = R.style.DialogCentreAnim
        isOutsideTouchable = true
        isFocusable = true

    }
}
