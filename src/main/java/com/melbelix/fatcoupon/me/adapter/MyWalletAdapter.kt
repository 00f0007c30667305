/*
 * Renders each stored gift card from CardWalletBean.DataBean into item_my_wallet_rv. It loads the
 * image through GlideUtil with a grey placeholder and fills the subtitle, title, code and
 * description text, plus an optional PIN row. Taps on the two code icons go to the adapter's
 * child-click listener.
 */
package com.melbelix.fatcoupon.me.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.CardWalletBean
import com.sysavik.mudule_base.glide.GlideUtil

class MyWalletAdapter constructor(data: List<CardWalletBean.DataBean>) :
    BaseQuickAdapter<CardWalletBean.DataBean, BaseViewHolder>(R.layout.item_my_wallet_rv, data) {

    override fun convert(helper: BaseViewHolder, item: CardWalletBean.DataBean) {

        val view: RCImageView = helper.getView(R.id.item_wallet_iv)
        GlideUtil(view).loadImage(item.image, R.drawable.shape_image_gray_bg);
        helper.setText(R.id.item_wallet_tv_price, item.subtitle)
        helper.setText(R.id.item_wallet_tv_title, item.title)
        helper.setText(R.id.item_wallet_tv_code, item.code)
        // A null or empty pin collapses the whole PIN row with GONE. Otherwise the row is made
        // visible again, which matters when a recycled holder last hid it.
        if (item.pin.isNullOrEmpty()) {
            helper.setGone(R.id.item_wallet_lr_pin_code, false)
        } else {
            helper.setVisible(R.id.item_wallet_lr_pin_code, true)
            helper.setText(R.id.item_wallet_tv_pin_code, item.pin)
        }
        helper.setText(R.id.item_wallet_tv_dec, item.description)
        helper.addOnClickListener(R.id.item_wallet_iv_code, R.id.item_wallet_iv_pin_code);

    }

}
