/*
 * Binds NewTaskDailyBean rows from the bean's own values: title and price fill two text views, and
 * ivBg is set as a drawable resource, so it must be a valid resource id.
 */
package com.melbelix.fatcoupon.me.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.NewTaskDailyBean

class NewTaskFreeAdapter(data: List<NewTaskDailyBean>) :
    BaseQuickAdapter<NewTaskDailyBean, BaseViewHolder>(R.layout.item_task_daily_rv, data) {
    override fun convert(helper: BaseViewHolder, item: NewTaskDailyBean) {
        helper.setText(R.id.item_task_daily_tv_title, item.title)
        helper.setText(R.id.item_task_daily_tv_point, item.price)
        helper.setImageResource(R.id.item_task_daily_iv_bg, item.ivBg)
    }
}
