/*
 * Binds category entries into child grid cells, each with a Glide-loaded image on a gray
 * placeholder shape and the category name.
 */
package com.melbelix.fatcoupon.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.CategoryBean
import com.melbelix.fatcoupon.widget.RecyclerImageView
import com.sysavik.mudule_base.glide.GlideUtil

class StoreChildAdapter(data: MutableList<CategoryBean.DataBean>) :
    BaseQuickAdapter<CategoryBean.DataBean, BaseViewHolder>(R.layout.item_store_child_rv, data) {
    override fun convert(helper: BaseViewHolder, item: CategoryBean.DataBean) {
        var ivImage: RecyclerImageView =
            helper.getView(R.id.item_store_child_iv)
        GlideUtil(ivImage).loadImage(item.image, R.drawable.shape_image_gray_bg)
        // The name view is made visible on every bind, so a row shows the name whatever state its
        // recycled view had before.
        helper.setVisible(R.id.item_store_child_tv_name, true)
        helper.setText(R.id.item_store_child_tv_name, item.name)
    }

}
