/*
 * Binds each adjustment record into one row of item_adjustment_rv: the point amount, a reformatted
 * date, the description and a status label with its own color. BaseQuickAdapter calls convert for
 * every visible row. Views are reused, so each branch writes the text of every view it touches.
 */
package com.melbelix.fatcoupon.me.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.AdjustmentBean
import com.melbelix.fatcoupon.utils.StringUtils

class AdjustmentAdapter(data: MutableList<AdjustmentBean.DataBean.AdjustDataBean>) :
        BaseQuickAdapter<AdjustmentBean.DataBean.AdjustDataBean, BaseViewHolder>(R.layout.item_adjustment_rv,
                data) {
    override fun convert(helper: BaseViewHolder, item: AdjustmentBean.DataBean.AdjustDataBean) {
        helper.setText(R.id.item_adjust_tv_amount, item.point)
        // Without a timestamp the time view is cleared.
        if (!item.createdAt.isNullOrEmpty()) {
            // The input pattern reads a UTC timestamp with milliseconds and a literal Z, and the
            // output keeps only month, day and year.
            helper.setText(R.id.item_adjust_tv_time, StringUtils.transformationTime(item.createdAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MM/dd/yyyy"))
        } else {
            helper.setText(R.id.item_adjust_tv_time, "")
        }
        helper.setText(R.id.item_adjust_tv_desc, item.description)
        // Status codes map to labels: "0" gives pending, "10" gives approved and "-30" gives
        // rejected, each with its own color resource. Any other code blanks the label.
        when (item.status) {
            "0" -> {
                helper.setText(R.id.item_adjust_tv_status, mContext.getString(R.string.capital_pending))
                helper.setTextColor(R.id.item_adjust_tv_status, ContextCompat.getColor(mContext, R.color.FFFF8B17))
            }
            "10" -> {
                helper.setText(R.id.item_adjust_tv_status, mContext.getString(R.string.capital_approved))
                helper.setTextColor(R.id.item_adjust_tv_status, ContextCompat.getColor(mContext, R.color.FF0DCA9A))
            }
            "-30" -> {
                helper.setText(R.id.item_adjust_tv_status, mContext.getString(R.string.capital_rejected))
                helper.setTextColor(R.id.item_adjust_tv_status, ContextCompat.getColor(mContext, R.color.FFF54E51))
            }
            else -> {
                helper.setText(R.id.item_adjust_tv_status, "")
            }
        }


    }

}
