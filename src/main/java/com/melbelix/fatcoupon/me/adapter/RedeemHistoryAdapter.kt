/*
 * Shows past gift-card redemptions from RedeemHistoryBean.DataBean in item_redeem_history_rv. The
 * card title is always set. The status string then picks the label, its colour and which timestamp
 * is shown, and whether the wallet code, PIN or rejection reason fill the two extra lines.
 */
package com.melbelix.fatcoupon.me.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.RedeemHistoryBean
import com.melbelix.fatcoupon.utils.StringUtils

class RedeemHistoryAdapter constructor(data: List<RedeemHistoryBean.DataBean>) :
    BaseQuickAdapter<RedeemHistoryBean.DataBean, BaseViewHolder>(R.layout.item_redeem_history_rv, data) {

    override fun convert(helper: BaseViewHolder, item: RedeemHistoryBean.DataBean) {
        helper.setText(R.id.item_redeem_history_tv_price, item.giftCard.title)
        // Clearing the comment and via lines first stops a recycled holder from showing another
        // row's code, PIN or reason when the new status does not fill them.
        helper.setText(R.id.item_redeem_history_tv_comment, "")
        helper.setText(R.id.item_redeem_history_tv_via, "")
        // Statuses are compared as strings. "0" is pending and uses createdAt, "10" is redeemed
        // and uses approvedAt, and "-20" is rejected and uses rejectedAt. Each timestamp is
        // reformatted to MM/dd/yyyy HH:mm.
        when (item.status) {
            "0" -> {
                helper.setTextColor(R.id.item_redeem_history_tv_type, ContextCompat.getColor(mContext, R.color.FFFF8B17));
                helper.setText(R.id.item_redeem_history_tv_type, mContext.getString(R.string.capital_pending))
                helper.setText(R.id.item_redeem_history_tv_time, StringUtils.transformationTime(item.createdAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MM/dd/yyyy HH:mm"))
            }
            "10" -> {
                helper.setTextColor(R.id.item_redeem_history_tv_type, ContextCompat.getColor(mContext, R.color.FF0DCA9A));
                helper.setText(R.id.item_redeem_history_tv_type, "Redeemed")
                helper.setText(R.id.item_redeem_history_tv_via,item.wallet.code)
                helper.setText(R.id.item_redeem_history_tv_comment,item.wallet.pin)
                helper.setText(R.id.item_redeem_history_tv_time, StringUtils.transformationTime(item.approvedAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MM/dd/yyyy HH:mm"))
            }
            "-20" -> {
                helper.setTextColor(R.id.item_redeem_history_tv_type, ContextCompat.getColor(mContext, R.color.FFF54E51));
                helper.setText(R.id.item_redeem_history_tv_type,  "Rejected")
                helper.setText(R.id.item_redeem_history_tv_comment,   item.rejectedReason)
                helper.setText(R.id.item_redeem_history_tv_time, StringUtils.transformationTime(item.rejectedAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MM/dd/yyyy HH:mm"))
            }
            else -> {
                // Any other status only blanks the label; its colour and the time line keep what
                // the holder last had.
                helper.setText(R.id.item_redeem_history_tv_type,"")
            }
        }


    }

}
