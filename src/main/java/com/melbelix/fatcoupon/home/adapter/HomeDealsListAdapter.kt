/*
 * Binds each deal to a row showing its image, discount text, title and the name of its store.
 */
package com.melbelix.fatcoupon.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.deals.bean.DealsListBean
import com.sysavik.mudule_base.glide.GlideUtil

class HomeDealsListAdapter(data: MutableList<DealsListBean.DataBean>) : BaseQuickAdapter<DealsListBean.DataBean, BaseViewHolder>(R.layout.item_deals_list_rv, data) {

    override fun convert(helper: BaseViewHolder, item: DealsListBean.DataBean) {
        val iv = helper.getView<ImageView>(R.id.item_deals_iv)
        GlideUtil(iv).loadImage(item.getImage(), R.drawable.shape_image_gray_bg)
        helper.setText(R.id.item_deals_tv_discount, item.getDiscount())
        helper.setText(R.id.item_deals_tv_title, item.getTitle())
        // A deal without a store clears the type text, so a reused row does not keep the store
        // name of the deal it showed before.
        if (item.getStore() != null)
            helper.setText(R.id.item_deals_tv_type, item.getStore().getName())
        else
            helper.setText(R.id.item_deals_tv_type, "")
    }
}
