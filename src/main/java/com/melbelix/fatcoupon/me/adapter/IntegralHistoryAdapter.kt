/*
 * Supplies the integral history list: BaseQuickAdapter inflates item_integral_history_rv for each
 * IntegralBean.DataBean row and calls convert once per bind with that row.
 */
package com.melbelix.fatcoupon.me.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.IntegralBean

class IntegralHistoryAdapter constructor(data: List<IntegralBean.DataBean>) :
    BaseQuickAdapter<IntegralBean.DataBean, BaseViewHolder>(R.layout.item_integral_history_rv, data) {
    override fun convert(helper: BaseViewHolder, item: IntegralBean.DataBean) {


    }

}
