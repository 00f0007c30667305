/*
 * Binds merchant offers to rows of R.layout.item_deals_offer_rv, showing the logo, the merchant
 * name and a title. The code row appears only for coupon-type offers that carry a code. Taps on
 * the code go to the adapter's child-click listener, and taps on the tip icon open a DealTipPop
 * below the code row.
 */
package com.melbelix.fatcoupon.deals.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.deals.bean.DealOfferBean
import com.melbelix.fatcoupon.deals.pop.DealTipPop
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.extend.loadUrl

//商家deal 展示每个 优惠券 列表 Adapter
class DealsOfferAdapter(data: List<DealOfferBean.DataBean>) : BaseQuickAdapter<DealOfferBean.DataBean, BaseViewHolder>(R.layout.item_deals_offer_rv, data) {

    override fun convert(helper: BaseViewHolder, item: DealOfferBean.DataBean) {
        var iv = helper.getView<ImageView>(R.id.item_deals_offer_iv)
        var tip = helper.getView<ImageView>(R.id.item_deals_offer_iv_tip)
        iv.loadUrl(item.merchantLogo, R.drawable.shape_image_gray_bg)
        helper.setText(R.id.item_deals_offer_tv_name, item.merchantName)
        // Falls back to the description when the title is null or empty.
        helper.setText(R.id.item_deals_offer_tv_title, if (item.title.isNullOrEmpty()) item.description else item.title)

        // Hides the code row first so a recycled row never keeps an earlier coupon's code; it is
        // shown again only when type equals "coupon" ignoring case and the code is non-empty.
        helper.setGone(R.id.item_deals_offer_lr_code, false)
        if (!item.type.isNullOrEmpty() && item.type.equals("coupon", true))
            if (!item.code.isNullOrEmpty()) {
                helper.setGone(R.id.item_deals_offer_lr_code, true)
                helper.setText(R.id.item_deals_offer_tv_code, item.code)
            }


        helper.addOnClickListener(R.id.item_deals_offer_tv_code)
        tip.clickWithTrigger {
            // The popup is anchored below item_deals_offer_lr_code with an x offset of -28 px.
            DealTipPop(mContext).showAsDropDown(helper.itemView.findViewById<View>(R.id.item_deals_offer_lr_code), -28, 0)
        }
    }

}
