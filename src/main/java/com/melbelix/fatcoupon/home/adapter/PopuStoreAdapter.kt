/*
 * Shows stores as images only. Each row loads the store's image into item_pop_iv through
 * GlideUtil, passing R.drawable.shape_image_gray_bg alongside the URL.
 */
package com.melbelix.fatcoupon.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.sysavik.mudule_base.glide.GlideUtil

class PopuStoreAdapter(data: MutableList<StoresListBean.DataBean>) :
    BaseQuickAdapter<StoresListBean.DataBean, BaseViewHolder>(R.layout.item_pop_store_rv, data) {

    override fun convert(helper: BaseViewHolder, item: StoresListBean.DataBean) {
        val view = helper.getView<ImageView>(R.id.item_pop_iv)
        GlideUtil(view).loadImage(item.image, R.drawable.shape_image_gray_bg)
    }
}
