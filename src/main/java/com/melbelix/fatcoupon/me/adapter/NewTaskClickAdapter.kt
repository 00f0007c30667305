/*
 * Binds task rows with an image loaded by Glide over a gray placeholder, the title and the
 * description, and registers the receive view as a child click target so the adapter's item-child
 * click listener gets taps on it.
 */
package com.melbelix.fatcoupon.me.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.NewTaskListBean
import com.sysavik.mudule_base.glide.GlideUtil

class NewTaskClickAdapter(data: List<NewTaskListBean.DataBean.TasksBean>) :
    BaseQuickAdapter<NewTaskListBean.DataBean.TasksBean, BaseViewHolder>(R.layout.item_new_task_click_rv, data) {
    override fun convert(helper: BaseViewHolder, item: NewTaskListBean.DataBean.TasksBean) {
        val imageView = helper.getView<RCImageView>(R.id.item_new_task_click_iv)
        GlideUtil(imageView)
            .loadImage(item.image, R.drawable.shape_image_gray_bg)
        helper.setText(R.id.item_new_task_click_tv_title, item.title)
        helper.setText(R.id.item_new_task_click_tv_dec, item.description)
        helper.addOnClickListener(R.id.item_task_click_tv_receive)
    }
}
