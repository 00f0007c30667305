/*
 * Draws one day per cell for a coin strip. The day number always shows, and a selected day also
 * shows the coin view and uses the highlight text color.
 */
package com.melbelix.fatcoupon.me.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.utils.DateInfo

class CoinAdapter(data: MutableList<DateInfo>) : BaseQuickAdapter<DateInfo, BaseViewHolder>(R.layout.item_integral_coin_rv, data) {
    override fun convert(helper: BaseViewHolder, item: DateInfo) {
        helper.setText(R.id.item_tv_coin_num, item.day)

        // Both branches set the text color and the coin view's visibility, because a recycled cell
        // keeps the state it was last bound with.
        if (item.isSelected) {
            helper.setVisible(R.id.item_tv_coin, true)
            helper.setTextColor(R.id.item_tv_coin_num, ContextCompat.getColor(mContext, R.color.FFFF8B17))
        } else {
            helper.setTextColor(R.id.item_tv_coin_num, ContextCompat.getColor(mContext, R.color.FF606466))
            helper.setGone(R.id.item_tv_coin, false)
        }

    }
}
