/*
 * Binds store entries into category cards showing an image, the name and an optional rate. Card
 * size is fixed when the holder is created. convert repopulates the image, title and rate
 * visibility on every bind.
 */
package com.melbelix.fatcoupon.home.adapter

import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.SystemUtil

class HomeCategoryAdapter(data: MutableList<StoresListBean.DataBean>) : BaseQuickAdapter<StoresListBean.DataBean, BaseViewHolder>(R.layout.item_home_category_rv, data) {
    /**
     * Width is half the screen plus 16dp, and height is a fixed 94dp. On a 1080 px screen where
     * dp2px(16f) is 48, the container is 588 px wide. If the layout lacks the container view, no
     * size is set.
     */
    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        val lr = view?.findViewById<LinearLayout>(R.id.item_home_category_lr)
        val width = SystemUtil.getScreenWidth() / 2 + DensityUtil.dp2px(16f)
        val parmas =
                LinearLayout.LayoutParams(width, DensityUtil.dp2px(94f))
        lr?.layoutParams = parmas
        return super.createBaseViewHolder(view)
    }

    override fun convert(helper: BaseViewHolder, item: StoresListBean.DataBean) {
        val iv = helper.getView<RCImageView>(R.id.item_search_iv_bg)
        GlideUtil(iv).loadImage(item.getImage(), R.drawable.shape_image_gray_bg)
        helper.setText(R.id.item_search_tv_title, item.getName())
        if (item.getCommissionRate() != null) {
            val priceStr = if (item.getCommissionRate().isDisableFirstOrderBonus()) item.getCommissionRate().getRate() else item.getCommissionRate().getOriginalRate()
            // A null or empty rate hides the price view entirely (GONE) rather than leaving blank
            // space; a non-empty rate makes it visible again for reused cards.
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
