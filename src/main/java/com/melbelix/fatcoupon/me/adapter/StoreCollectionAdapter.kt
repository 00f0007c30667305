/*
 * Binds favourited stores as cards with an image, a name, an optional tip badge and an optional
 * commission rate. Each optional view is shown or hidden on every bind, because rows are recycled.
 */
package com.melbelix.fatcoupon.me.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.sysavik.mudule_base.extend.loadUrl

/**
 * More ：收藏  store adapter
 */
class StoreCollectionAdapter(data: MutableList<StoresListBean.DataBean>) :
    BaseQuickAdapter<StoresListBean.DataBean, BaseViewHolder>(
        R.layout.item_collection_list_rv, data
    ) {
    override fun convert(helper: BaseViewHolder, item: StoresListBean.DataBean) {
        var itemDealsIv = helper.getView<ImageView>(R.id.item_deals_iv)
        var itemDealsTvTitle = helper.getView<TextView>(R.id.item_deals_tv_title)

        // Without an image URL the gray placeholder is set directly rather than calling loadUrl,
        // which replaces any image left from a recycled row.
        if (!item.image.isNullOrEmpty()) {
            itemDealsIv.loadUrl(item.image, R.drawable.shape_image_gray_bg)
        } else {
            itemDealsIv.setImageResource(R.drawable.shape_image_gray_bg)
        }
        itemDealsTvTitle.text = item.name

        if (!item.tip.isNullOrEmpty()) {
            helper.setText(R.id.item_deals_tv_discount, item.tip)
            helper.setVisible(R.id.item_deals_tv_discount, true)
        } else {
            // setGone with false makes the view GONE, so a missing tip takes no space, whereas
            // setVisible switches between VISIBLE and INVISIBLE.
            helper.setGone(R.id.item_deals_tv_discount, false)
        }

        if (item.commissionRate != null) {
            // When isDisableFirstOrderBonus is true the plain rate is shown, otherwise
            // originalRate. A null or empty choice hides the rate view, and a null commissionRate
            // hides it as well.
            var rate =
                if (item.commissionRate.isDisableFirstOrderBonus)
                    item.commissionRate.rate
                else
                    item.commissionRate.originalRate
            if (!rate.isNullOrEmpty()) {
                helper.setVisible(R.id.item_deals_tv_rate, true)
                helper.setText(R.id.item_deals_tv_rate, rate)
            } else {
                helper.setGone(R.id.item_deals_tv_rate, false)
            }
        } else {
            helper.setGone(R.id.item_deals_tv_rate, false)
        }

    }

}
