/*
 * Binds the same task records as the detail list to the daily-task row layout. Each row shows the
 * title, the point value and an image loaded through GlideUtil with a gray placeholder.
 */
package com.melbelix.fatcoupon.me.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.NewTaskListBean
import com.sysavik.mudule_base.glide.GlideUtil

class TaskRecommendAdapter(
    data: List<NewTaskListBean.DataBean.TasksBean>
) :
    BaseQuickAdapter<NewTaskListBean.DataBean.TasksBean, BaseViewHolder>(
        R.layout.item_task_daily_rv,
        data
    ) {

    override fun convert(helper: BaseViewHolder, item: NewTaskListBean.DataBean.TasksBean) {
        val iv: RCImageView = helper.getView(R.id.item_task_daily_iv_bg)
        helper.setText(R.id.item_task_daily_tv_title, item.title)
        // Here the point is written as it is, with no " X " prefix.
        helper.setText(R.id.item_task_daily_tv_point, item.point)
        GlideUtil(iv).loadImage(item.image, R.drawable.shape_image_gray_bg)
    }

}
