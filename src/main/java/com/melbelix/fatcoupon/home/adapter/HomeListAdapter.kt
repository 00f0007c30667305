/*
 * Binds coupons into rows that show the coupon description, its code and the owning store's image,
 * and exposes a shop button for click handling.
 */
package com.melbelix.fatcoupon.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.CouponsListBean
import com.sysavik.mudule_base.glide.GlideUtil

class HomeListAdapter(data: MutableList<CouponsListBean.DataBean>) : BaseQuickAdapter<CouponsListBean.DataBean, BaseViewHolder>(R.layout.item_home_list_rv, data) {
    override fun convert(helper: BaseViewHolder, item: CouponsListBean.DataBean) {
        val iv = helper.getView<ImageView>(R.id.item_list_iv)
        helper.setText(R.id.item_list_tv_title, item.getDescription())
        helper.setText(R.id.item_list_tv_content, item.getCode())
        GlideUtil(iv).loadImage(item.getStore().getImage(), R.drawable.shape_image_gray_bg)
        // Registers the shop button as a child view, so its taps reach the adapter's item-child
        // click listener instead of the row click.
        helper.addOnClickListener(R.id.item_list_tv_shop)
    }
}
