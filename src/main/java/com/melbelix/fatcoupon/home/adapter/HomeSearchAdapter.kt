/*
 * Binds search-result stores into square cells showing the name, image and an optional rate. The
 * square size is applied to the cell's root layout params when the holder is created. convert then
 * fills the content on each bind.
 */
package com.melbelix.fatcoupon.home.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.SystemUtil

class HomeSearchAdapter(data: MutableList<StoresListBean.DataBean>) : BaseQuickAdapter<StoresListBean.DataBean, BaseViewHolder>(R.layout.item_home_search_rv, data) {
    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        // Both sides are half the screen width, so a 1080 px screen gives 540 by 540 px cells. A
        // view without layout params keeps its inflated size.
        val iw = SystemUtil.getScreenWidth() / 2
        val parmas = view?.layoutParams
        if (parmas != null) {
            parmas.width = iw
        }
        if (parmas != null) {
            parmas.height = iw
        }
        return super.createBaseViewHolder(view)
    }

    override fun convert(helper: BaseViewHolder, item: StoresListBean.DataBean) {
        val iv = helper.getView<ImageView>(R.id.item_search_iv)
        helper.setText(R.id.item_search_tv_name, item.getName())
        GlideUtil(iv).loadImage(item.getImage(), R.drawable.shape_image_gray_bg)
        if (item.getCommissionRate() != null) {
            // When the first-order-bonus flag is set, getRate() is shown; otherwise
            // getOriginalRate() is shown, and a null or empty result hides the price view.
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
