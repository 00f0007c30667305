/*
 * Binds stores into rows that show an image, name and description. It writes the text straight to
 * the TextView fields instead of going through the holder helpers.
 */
package com.melbelix.fatcoupon.home.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.sysavik.mudule_base.glide.GlideUtil

class HomeStoreAdapter(data: MutableList<StoresListBean.DataBean>) : BaseQuickAdapter<StoresListBean.DataBean, BaseViewHolder>(R.layout.item_home_store_rv, data) {

    override fun convert(helper: BaseViewHolder, item: StoresListBean.DataBean) {
        val iv = helper.getView<ImageView>(R.id.item_store_iv)
        val name = helper.getView<TextView>(R.id.item_store_tv_name)
        val content = helper.getView<TextView>(R.id.item_store_tv_content)
        // Every bind reloads the image and rewrites both texts, so a reused row shows only the
        // current store.
        GlideUtil(iv).loadImage(item.getImage(), R.drawable.shape_image_gray_bg)
        name.text = item.getName()
        content.text = item.getDescription()
    }
}
