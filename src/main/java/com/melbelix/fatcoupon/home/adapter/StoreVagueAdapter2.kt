/*
 * Binds store entries into the item_stores_list2_rv row, showing only the store name and a
 * Glide-loaded image on a gray placeholder shape, with no click wiring or size changes.
 */
package com.melbelix.fatcoupon.home.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.sysavik.mudule_base.glide.GlideUtil

class StoreVagueAdapter2(data: MutableList<StoresListBean.DataBean>) :
    BaseQuickAdapter<StoresListBean.DataBean, BaseViewHolder>(R.layout.item_stores_list2_rv, data) {

    override fun convert(helper: BaseViewHolder, item: StoresListBean.DataBean) {
        var ivImg = helper.getView<ImageView>(R.id.item_store_iv)
        helper.setText(R.id.item_store_tv_title, item.name)
        GlideUtil(ivImg).loadImage(item.image, R.drawable.shape_image_gray_bg)
    }

}
