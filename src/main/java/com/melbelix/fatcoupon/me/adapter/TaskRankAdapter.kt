package com.melbelix.fatcoupon.me.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R

/**
 * More ：Task rank list, one row per entry with its place counted from 1 below the header.
 */
class TaskRankAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_task_rank_rv, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.item_task_rank_tv_num, (helper.layoutPosition - headerLayoutCount + 1).toString())
        helper.setText(R.id.item_task_rank_tv_name, item)
    }
}
