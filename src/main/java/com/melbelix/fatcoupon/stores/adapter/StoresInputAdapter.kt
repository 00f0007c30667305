/*
 * Binds each store entry to a row of item_stores_rv. It loads the entry's image through GlideUtil,
 * passing the gray background drawable along with it, and shows the store name as the title.
 */
package com.melbelix.fatcoupon.stores.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.sysavik.mudule_base.glide.GlideUtil

class StoresInputAdapter(data:MutableList<StoresListBean.DataBean>) : BaseQuickAdapter<StoresListBean.DataBean,BaseViewHolder>(R.layout.item_stores_rv,data){
    override fun convert(helper: BaseViewHolder, item: StoresListBean.DataBean) {
        val imageView = helper.getView<ImageView>(R.id.item_list_iv)
        // item.image goes to the loader unchanged, so any null or empty handling happens inside
        // GlideUtil.
        GlideUtil(imageView).loadImage(item.image,R.drawable.shape_image_gray_bg)
        helper.setText(R.id.item_list_tv_title,item.name) //标题
    }

}
