/*
 * Binds one redeem-history record to a list row: the coupon code and type title, the payment time,
 * and how it was paid. The payment time is reformatted from the record's raw string, and the
 * payment method string decides which payment label and amount are written. A status of "100"
 * shows a green "Paid" tag; any other status hides it. Taps on the row's card area are passed to
 * the adapter's child-click listener.
 */
package com.melbelix.fatcoupon.me.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.RedeemHistoryCodeBean
import com.melbelix.fatcoupon.utils.StringUtils
import com.sysavik.mudule_base.utils.RegixUtil

class RedeemHistoryCodeAdapter(data: List<RedeemHistoryCodeBean.DataBean>) :
    BaseQuickAdapter<RedeemHistoryCodeBean.DataBean, BaseViewHolder>(
        R.layout.item_redeem_history_code_rv,
        data
    ) {

    override fun convert(helper: BaseViewHolder, item: RedeemHistoryCodeBean.DataBean) {
        helper.setText(R.id.item_redeem_history_tv_via, item.redeemableCoupon.code)
        helper.setText(R.id.item_redeem_history_tv_title, item.redeemableCouponType.title)
        val paidAt = item.paidAt

        // Parses paidAt with the first pattern, where 'T' and 'Z' are quoted literals, and formats
        // it with the second. The result is written to the time view as returned.
        val transformationTime = StringUtils.transformationTime(
            paidAt,
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "MM/dd/yyyy HH:mm"
        )
        helper.setText(R.id.item_redeem_history_tv_time, transformationTime)
        // Method "1" shows the points value as it is. Methods "2" to "5" set their own label and
        // show "$" followed by RegixUtil.splitThree(price). Any other value matches no branch, so
        // a recycled holder keeps the label and price from its last row.
        when (item.paymentMethod) {
            "1" -> {
                helper.setText(R.id.item_redeem_history_tv_price_type, "Coins")
                helper.setVisible(R.id.item_redeem_history_tv_price_type, true)
                helper.setText(R.id.item_redeem_history_tv_price, item.points)
            }
            "2" -> {
                helper.setText(R.id.item_redeem_history_tv_price_type, "Alipay")
                helper.setGone(R.id.item_redeem_history_tv_price_type, false)
                helper.setText(
                    R.id.item_redeem_history_tv_price,
                    "$" + RegixUtil.splitThree(item.price)
                )
            }
            "3" -> {
                helper.setText(R.id.item_redeem_history_tv_price_type, "Paypal")
                helper.setGone(R.id.item_redeem_history_tv_price_type, false)
                helper.setText(
                    R.id.item_redeem_history_tv_price,
                    "$" + RegixUtil.splitThree(item.price)
                )
            }
            "4" -> {
                helper.setText(R.id.item_redeem_history_tv_price_type, "UnionPay")
                helper.setGone(R.id.item_redeem_history_tv_price_type, false)
                helper.setText(
                    R.id.item_redeem_history_tv_price,
                    "$" + RegixUtil.splitThree(item.price)
                )
            }
            "5" -> {
                helper.setText(R.id.item_redeem_history_tv_price_type, "Card")
                helper.setGone(R.id.item_redeem_history_tv_price_type, false)
                helper.setText(
                    R.id.item_redeem_history_tv_price,
                    "$" + RegixUtil.splitThree(item.price)
                )
            }
        }
        // Both branches set the tag's visibility, so a recycled row never keeps the tag from an
        // earlier paid item.
        if (item.status == "100") {
            helper.setVisible(R.id.item_redeem_history_tv_type, true)
            helper.setTextColor(
                R.id.item_redeem_history_tv_type,
                ContextCompat.getColor(mContext, R.color.FF0DCA9A)
            )
            helper.setText(R.id.item_redeem_history_tv_type, "Paid")
        } else {
            helper.setGone(R.id.item_redeem_history_tv_type, false)
        }
        // Taps on this view reach the adapter's item-child click listener, not the item click
        // listener.
        helper.addOnClickListener(R.id.item_redeem_history_lr_cord)
    }
}
