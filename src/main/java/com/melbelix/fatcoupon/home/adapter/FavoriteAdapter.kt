/*
 * Binds each favorite store to a cell by loading only its image into the cell's rounded image
 * view, with a gray shape drawable passed as the fallback image.
 */
package com.melbelix.fatcoupon.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.sysavik.mudule_base.glide.GlideUtil

class FavoriteAdapter(data: MutableList<StoresListBean.DataBean>) : BaseQuickAdapter<StoresListBean.DataBean, BaseViewHolder>(R.layout.item_favorite_rv, data) {
    override fun convert(helper: BaseViewHolder, item: StoresListBean.DataBean) {
        val bgIV = helper.getView<RCImageView>(R.id.item_favorite_iv)
        GlideUtil(bgIV).loadImage(item.getImage(), R.drawable.shape_image_gray_bg)
    }
}
