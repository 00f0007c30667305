/*
 * Binds store entries into cards that each show a small logo, a background image, the store name,
 * a cashback description and an optional rate. createBaseViewHolder sizes the card container once
 * for each holder it creates, based on the screen width. convert then fills that holder for
 * whichever item it is bound to. It resets text and visibility on every bind because holders are
 * reused.
 */
package com.melbelix.fatcoupon.home.adapter

import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.NewHome1Bean
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.SystemUtil

class FOHome1Adapter(data: MutableList<NewHome1Bean.DataBean.StoresBean>) : BaseQuickAdapter<NewHome1Bean.DataBean.StoresBean, BaseViewHolder>(R.layout.item_fo_home1_rv, data) {
    /**
     * Runs when a holder is created, not on each bind. With a 1080 px screen and dp2px(30f) giving
     * 90, the container becomes 630 px wide and 720 px tall.
     */
    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        val lr = view?.findViewById<LinearLayout>(R.id.item_fo_home_lr)
        val width = SystemUtil.getScreenWidth() / 2 + DensityUtil.dp2px(30f)
        val parmas =
                LinearLayout.LayoutParams(width, DensityUtil.dp2px(30f) + width)
        lr?.layoutParams = parmas
        return super.createBaseViewHolder(view)
    }

    override fun convert(helper: BaseViewHolder, item: NewHome1Bean.DataBean.StoresBean) {
        val smallIv = helper.getView<RCImageView>(R.id.item_fo_home_iv_small)
        val bgIv = helper.getView<RCImageView>(R.id.item_fo_home_iv_bg)
        GlideUtil(smallIv).loadImage(item.getImage(), R.drawable.shape_image_gray_bg)
        GlideUtil(bgIv).loadImage(item.getBackground(), R.drawable.shape_image_gray_bg)
        helper.setText(R.id.item_fo_home_tv_title, item.getName())
        if (item.getCommissionRate() != null) {
            helper.setText(R.id.item_fo_home_tv_dec, item.getCommissionRate().getCashbackDesc())
            // The first-order-bonus flag picks which rate string is shown: getRate() when it is
            // set, getOriginalRate() otherwise.
            val priceStr = if (item.getCommissionRate().isIsDisableFirstOrderBonus()) item.getCommissionRate().getRate() else item.getCommissionRate().getOriginalRate()
            if (priceStr == null || priceStr.isEmpty()) {
                helper.setGone(R.id.item_fo_home_tv_price, false)
            } else {
                helper.setVisible(R.id.item_fo_home_tv_price, true)
                helper.setText(R.id.item_fo_home_tv_price, priceStr)
            }
        } else {
            helper.setText(R.id.item_fo_home_tv_dec, "")
            helper.setGone(R.id.item_fo_home_tv_price, false)
        }
    }
}
