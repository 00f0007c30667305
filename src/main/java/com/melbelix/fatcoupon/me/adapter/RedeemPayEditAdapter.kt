/*
 * Shows each payment account's title and a masked copy of its content. Values longer than four
 * characters keep only their last four visible, and shorter values hide only their first
 * character.
 */
package com.melbelix.fatcoupon.me.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.RedeemPayEditBean

/**
 * More ：收款方式  TextView  adapter
 */
class RedeemPayEditAdapter(data: MutableList<RedeemPayEditBean>) :
    BaseQuickAdapter<RedeemPayEditBean, BaseViewHolder>(
        R.layout.item_redeem_pay_edit_rv, data
    ) {
    override fun convert(helper: BaseViewHolder?, item: RedeemPayEditBean?) {
        helper?.run {
            setText(R.id.redeem_pay_edit_tv_account, item?.title)
        }
        var stringBuilder = StringBuilder()
        var visibleInt = 3
        item?.content?.apply {
            // With visibleInt 3, index i is masked while length-1-i exceeds 3; "abcdef" (length 6)
            // masks indexes 0 and 1 and shows "**cdef".
            if (this.length > visibleInt + 1) {
                for ((kIndex, value) in this.withIndex()) {
                    //只显示最后四位，其余用*代替
                    if (this.length - 1 - kIndex > visibleInt) {
                        stringBuilder.append("*")
                    } else {
                        stringBuilder.append(value)
                    }
                }
            } else {
                // A short value such as "abcd" becomes "*bcd", and an empty string produces an
                // empty label.
                for ((kIndex, value) in this.withIndex()) {
                    //首位用*代替
                    if (kIndex == 0) {
                        stringBuilder.append("*")
                    } else {
                        stringBuilder.append(value)
                    }
                }
            }

            helper?.setText(R.id.redeem_pay_edit_tv_account_values, stringBuilder.toString())
        }
    }
}
