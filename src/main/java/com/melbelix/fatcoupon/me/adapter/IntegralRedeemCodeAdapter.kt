/*
 * Binds redeemable items into rows showing the store image, the title, points and price, and a
 * redeem button whose look depends on stock. The button is registered as a child click target, so
 * its taps go to whatever OnItemChildClickListener is set on the adapter. isHaveContent is set
 * from outside and changes only the first row's background.
 */
package com.melbelix.fatcoupon.me.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.IntegralRedeemCodeBean
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.RegixUtil

class IntegralRedeemCodeAdapter(data: List<IntegralRedeemCodeBean.DataBean>) :
    BaseQuickAdapter<IntegralRedeemCodeBean.DataBean, BaseViewHolder>(R.layout.item_integral_redeem_code_rv, data)  {

    /**
     * When true, the row at layout position 0 gets shape_white_bottom_10dp instead of
     * shape_white_10dp; layoutPosition counts header views, so with a header the first item is not
     * at 0.
     */
    var isHaveContent = false

    override fun convert(helper: BaseViewHolder, item: IntegralRedeemCodeBean.DataBean) {
        if (isHaveContent && helper.layoutPosition == 0) {
            helper.setBackgroundRes(
                R.id.item_redeem_lr_top,
                R.drawable.shape_white_bottom_10dp
            )
        } else {
            helper.setBackgroundRes(
                R.id.item_redeem_lr_top,
                R.drawable.shape_white_10dp
            )
        }
        helper.addOnClickListener(R.id.item_redeem_tv_btn)
        // Each branch sets enabled state, text, color and background, because a recycled row may
        // come from the other stock state.
        if (!item.isInStock) {
            helper.setEnabled(R.id.item_redeem_tv_btn, false)
            helper.setTextColor(R.id.item_redeem_tv_btn, ContextCompat.getColor(mContext,R.color.FF999999))
            helper.setText(R.id.item_redeem_tv_btn, "Out of Stock")
            helper.setBackgroundRes(
                R.id.item_redeem_tv_btn,
                R.drawable.shape_redeem_gray_18dp
            )
        } else {
            helper.setEnabled(R.id.item_redeem_tv_btn, true)
            helper.setBackgroundRes(
                R.id.item_redeem_tv_btn,
                R.drawable.shape_empty_18dp
            )
            helper.setText(R.id.item_redeem_tv_btn, "Redeem")
            helper.setTextColor(R.id.item_redeem_tv_btn, ContextCompat.getColor(mContext,R.color.FFF54E51))
        }

        val headerView = helper.getView<ImageView>(R.id.item_redeem_iv_header)
        // A null or empty image skips Glide and shows the gray shape directly; otherwise the same
        // shape is Glide's placeholder.
        if (item.store.image.isNullOrEmpty()) {
            headerView.setImageResource(R.drawable.shape_image_gray_bg)
        } else {
            GlideUtil(headerView)
                .loadImage(item.store.image, R.drawable.shape_image_gray_bg)
        }
        helper.setText(R.id.item_redeem_tv_title, item.title)
        // The $ in the pattern stays literal since % cannot start a Kotlin template, giving the
        // points, a slash, then the price after a dollar sign.
        helper.setText(
            R.id.item_redeem_tv_num,
            String.format("%s / $%s",
                RegixUtil.splitThree(item.points),
                RegixUtil.splitThree(item.price))
        )
    }

}
