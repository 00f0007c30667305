/*
 * Binds each task to a row of the task detail list: title, description, point count and an image.
 * The image is loaded into a rounded image view, with a gray placeholder drawable.
 */
package com.melbelix.fatcoupon.me.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.NewTaskListBean
import com.sysavik.mudule_base.glide.GlideUtil

class TaskDetailListAdapter(data: List<NewTaskListBean.DataBean.TasksBean>) :
    BaseQuickAdapter<NewTaskListBean.DataBean.TasksBean, BaseViewHolder>(
        R.layout.item_task_detail_list_rv,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: NewTaskListBean.DataBean.TasksBean) {
        val iv: RCImageView = helper.getView(R.id.task_detail_iv)
        helper.setText(R.id.task_detail_tv_title, item.title)
        helper.setText(R.id.task_detail_tv_dec, item.description)
        // A new GlideUtil wraps the image view on each bind, and shape_image_gray_bg is passed as
        // its fallback drawable.
        GlideUtil(iv).loadImage(item.image, R.drawable.shape_image_gray_bg)
        // The point count is shown after " X ", so a point of 5 reads " X 5".
        helper.setText(R.id.task_detail_tv_point, " X ${item.point}")
    }

}
