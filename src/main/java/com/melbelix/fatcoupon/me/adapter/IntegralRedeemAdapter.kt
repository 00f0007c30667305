/*
 * Binds redeemable IntegralRedeemBean.DataBean offers to item_integral_redeem_rv rows. For each
 * row it styles the card background, the redeem button's enabled state and colours, the header
 * image and three text fields. The isHaveContent flag is set from outside and changes only how the
 * row at layout position 0 is drawn. Clicks on the redeem button go to the adapter's child-click
 * listener.
 */
package com.melbelix.fatcoupon.me.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.IntegralRedeemBean
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.RegixUtil

class IntegralRedeemAdapter constructor(data: List<IntegralRedeemBean.DataBean>) :
    BaseQuickAdapter<IntegralRedeemBean.DataBean, BaseViewHolder>(R.layout.item_integral_redeem_rv, data) {

    /**
     * When true, the first row gets a background rounded only at the bottom instead of the fully
     * rounded one. convert reads this flag on each bind, so a change applies to rows bound
     * afterwards.
     */
    var isHaveContent: Boolean = false

    override fun convert(helper: BaseViewHolder, item: IntegralRedeemBean.DataBean) {
        if (isHaveContent && helper.layoutPosition == 0) {
            helper.setBackgroundRes(R.id.item_redeem_lr_top, R.drawable.shape_white_bottom_10dp);
        } else {
            helper.setBackgroundRes(R.id.item_redeem_lr_top, R.drawable.shape_white_10dp);
        }
        helper.addOnClickListener(R.id.item_redeem_tv_btn)
        // Both branches set the enabled state, text colour and background, so a recycled holder
        // never keeps the previous item's button style.
        if (!item.isRedeemable) {
            helper.setEnabled(R.id.item_redeem_tv_btn, false)
            helper.setTextColor(R.id.item_redeem_tv_btn, ContextCompat.getColor(mContext, R.color.FFCACBCC));
            helper.setBackgroundRes(R.id.item_redeem_tv_btn, R.drawable.shape_redeem_gray_18dp);

        } else {
            helper.setEnabled(R.id.item_redeem_tv_btn, true)
            helper.setBackgroundRes(R.id.item_redeem_tv_btn, R.drawable.shape_empty_18dp);
            helper.setTextColor(R.id.item_redeem_tv_btn, ContextCompat.getColor(mContext, R.color.FFF54E51));


        }
        val view = helper.getView<ImageView>(R.id.item_redeem_iv_header)
        // A null or empty image skips Glide and shows the grey placeholder shape directly.
        if (!item.image.isNullOrEmpty()) {
            GlideUtil(view).loadImage(item.image, R.drawable.shape_image_gray_bg)
        } else {
            view.setImageResource(R.drawable.shape_image_gray_bg)
        }
        helper.setText(R.id.item_redeem_tv_off, item.subtitle)
        helper.setText(R.id.item_redeem_tv_title, item.title)
        helper.setText(R.id.item_redeem_tv_num, RegixUtil.splitThree(item.cost))

    }

}
