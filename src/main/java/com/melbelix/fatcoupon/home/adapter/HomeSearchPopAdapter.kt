/*
 * Binds stores for a search popup list, showing each store's image, its name and, when a rate
 * exists, that rate. It fills each cell without changing its size.
 */
package com.melbelix.fatcoupon.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.sysavik.mudule_base.glide.GlideUtil

class HomeSearchPopAdapter(data: MutableList<StoresListBean.DataBean>) : BaseQuickAdapter<StoresListBean.DataBean, BaseViewHolder>(R.layout.item_home_search_pop_rv, data) {
    override fun convert(helper: BaseViewHolder, item: StoresListBean.DataBean) {
        val iv = helper.getView<RCImageView>(R.id.item_search_iv_bg)
        GlideUtil(iv).loadImage(item.getImage(), R.drawable.shape_image_gray_bg)
        helper.setText(R.id.item_search_tv_title, item.getName())
        if (item.getCommissionRate() != null) {
            // The flag selects between getRate() and getOriginalRate(). A missing commission
            // object, a null string or an empty string all hide the price view, and a non-empty
            // string makes it visible again for reused rows.
            val priceStr = if (item.getCommissionRate().isDisableFirstOrderBonus()) item.getCommissionRate().getRate() else item.getCommissionRate().getOriginalRate()
            if (priceStr == null || priceStr.isEmpty()) {
                helper.setGone(R.id.item_search_tv_price, false)
            } else {
                helper.setVisible(R.id.item_search_tv_price, true)
                helper.setText(R.id.item_search_tv_price, priceStr)
            }
        } else {
            helper.setGone(R.id.item_search_tv_price, false)
        }
    }
}
