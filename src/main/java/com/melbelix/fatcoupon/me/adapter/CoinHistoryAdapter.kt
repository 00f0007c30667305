/*
 * Lists coin history entries with their text, the point amount and a time. The time is converted
 * from a UTC timestamp with milliseconds to month, day and year with hours and minutes.
 */
package com.melbelix.fatcoupon.me.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.IntegralBean
import com.melbelix.fatcoupon.utils.StringUtils

class CoinHistoryAdapter(data: MutableList<IntegralBean.DataBean>) : BaseQuickAdapter<IntegralBean.DataBean, BaseViewHolder>(R.layout.item_coin_history_rv, data) {
    override fun convert(helper: BaseViewHolder, item: IntegralBean.DataBean) {
        helper.run {
            setText(R.id.item_coin_history_tv_title, item.text)
            val createdAt = item.createdAt
            setText(R.id.item_coin_history_tv_time, StringUtils.transformationTime(createdAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MM/dd/yyyy HH:mm"))
            // A point value that is null or empty shows as "0", so the column is never blank.
            if (!item.point.isNullOrEmpty()) {
                setText(R.id.item_coin_history_tv_point, item.point)

            }else{
                setText(R.id.item_coin_history_tv_point,"0")
            }
        }
    }
}
