/*
 * Binds clickable task cards that show a Glide-loaded image with a gray placeholder, a title and a
 * description.
 */
package com.melbelix.fatcoupon.me.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.TaskListBean
import com.sysavik.mudule_base.glide.GlideUtil

/**
 * More ：Task List
 */
class TaskClickAdapter(data: MutableList<TaskListBean.DataBean>) :
    BaseQuickAdapter<TaskListBean.DataBean, BaseViewHolder>(
        R.layout.item_task_click_rv, data
    ) {

    override fun convert(helper: BaseViewHolder, item: TaskListBean.DataBean) {
        val taskIv: RCImageView = helper.getView(R.id.item_task_click_iv)
        GlideUtil(taskIv).loadImage(item.image,R.drawable.shape_image_gray_bg)
        helper.setText(R.id.item_task_click_tv_name,item.title)
        helper.setText(R.id.item_task_click_tv_dec,item.description)
        // Registers the Go button as a child click target, so taps on it reach the adapter's item
        // child click listener along with this row's position.
        helper.addOnClickListener(R.id.item_task_click_tv_go)
    }
}
