/*
 * Binds task rows with the title, the point value and an image loaded by Glide over a gray
 * placeholder; it registers no child click targets, unlike the other task adapters.
 */
package com.melbelix.fatcoupon.me.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.NewTaskListBean
import com.sysavik.mudule_base.glide.GlideUtil

class NewTaskExclusiveAdapter(data: List<NewTaskListBean.DataBean.TasksBean>) :
    BaseQuickAdapter<NewTaskListBean.DataBean.TasksBean, BaseViewHolder>(R.layout.item_task_exclusive_rv, data) {
    override fun convert(helper: BaseViewHolder, item: NewTaskListBean.DataBean.TasksBean) {
        val imageView = helper.getView<RCImageView>(R.id.item_task_exclusive_iv)
        helper.setText(R.id.item_task_exclusive_tv_title, item.title)
        helper.setText(R.id.item_task_exclusive_tv_point, item.point)
        GlideUtil(imageView)
            .loadImage(item.image, R.drawable.shape_image_gray_bg)

    }
}
