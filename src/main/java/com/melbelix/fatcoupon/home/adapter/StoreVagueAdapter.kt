/*
 * Binds fuzzy store-search results into the item_stores_list_rv row, which shows a Glide-loaded
 * image on a gray placeholder, the store name and its coupon count.
 */
package com.melbelix.fatcoupon.home.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.VagueSearchBean
import com.sysavik.mudule_base.glide.GlideUtil

class StoreVagueAdapter(data:MutableList<VagueSearchBean.DataBean>):
    BaseQuickAdapter<VagueSearchBean.DataBean, BaseViewHolder>(R.layout.item_stores_list_rv,data) {

    override fun convert(helper: BaseViewHolder, item: VagueSearchBean.DataBean) {
        var imageView= helper.getView<ImageView>(R.id.item_list_iv)
        GlideUtil(imageView).loadImage(item.image, R.drawable.shape_image_gray_bg)
        // The name fills both the title view and item_list_tv_name, so the two show the same text.
        helper.setText(R.id.item_list_tv_title,item.name)
        helper.setText(R.id.item_list_tv_content,item.couponsCount)
        helper.setText(R.id.item_list_tv_name,item.name)
    }

}
