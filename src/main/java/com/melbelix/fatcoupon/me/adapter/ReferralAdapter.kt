/*
 * Renders referral earnings rows. Each row shows the coin amount passed through
 * RegixUtil.splitThree, the order date reformatted to MM/dd/yyyy, and a status label whose text
 * and colour come from the status code.
 */
package com.melbelix.fatcoupon.me.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.TranBean
import com.melbelix.fatcoupon.utils.StringUtils
import com.sysavik.mudule_base.utils.RegixUtil

/**
 * More ：Referral adapter
 */
class ReferralAdapter(data: MutableList<TranBean.DataBean>) :
    BaseQuickAdapter<TranBean.DataBean, BaseViewHolder>(
        R.layout.item_integral_history_rv, data
    ) {
    override fun convert(helper: BaseViewHolder, item: TranBean.DataBean) {
        helper.setText(R.id.item_integral_history_tv_price, RegixUtil.splitThree(item.coin))
        // StringUtils.transformationTime is only called when a date exists; a null or empty date
        // clears the field so a recycled row does not keep an earlier date.
        if (!item.orderDate.isNullOrEmpty()) {
            // The parse pattern quotes the Z as a literal, so the input must carry milliseconds
            // and end in a literal Z to match.
            helper.setText(
                R.id.item_integral_tv_time, StringUtils.transformationTime(
                    item.orderDate,
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                    , "MM/dd/yyyy"
                )
            )
        } else {
            helper.setText(R.id.item_integral_tv_time, "")
        }
        // Status "0" shows the capital_approved string, "10" shows "Payable" and "20" shows
        // "Canceled". Any other code, including null, gets the same colour and "Canceled" text as
        // "20". Each branch sets both colour and text because a recycled view keeps whatever the
        // previous row set.
        when (item.status) {
            "0" -> {
                helper.setTextColor(
                    R.id.item_integral_history_tv_status, ContextCompat.getColor(
                        mContext, R.color.FFFF8B17
                    )
                )
                helper.setText(
                    R.id.item_integral_history_tv_status,
                    mContext.getString(R.string.capital_approved)
                )
            }
            "10" -> {
                helper.setTextColor(
                    R.id.item_integral_history_tv_status, ContextCompat.getColor(
                        mContext, R.color.FF0DCA9A
                    )
                )
                helper.setText(R.id.item_integral_history_tv_status, "Payable")
            }
            "20" -> {
                helper.setTextColor(
                    R.id.item_integral_history_tv_status, ContextCompat.getColor(
                        mContext, R.color.FFF54E51
                    )
                )
                helper.setText(R.id.item_integral_history_tv_status, "Canceled")
            }
            else -> {
                helper.setTextColor(
                    R.id.item_integral_history_tv_status, ContextCompat.getColor(
                        mContext, R.color.FFF54E51
                    )
                )
                helper.setText(R.id.item_integral_history_tv_status, "Canceled")
            }
        }


    }

}
