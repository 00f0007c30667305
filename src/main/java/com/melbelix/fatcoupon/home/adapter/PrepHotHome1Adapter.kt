/*
 * Draws the wide store cards of the home's type "30" section. Each card is resized once when its
 * holder is created, then bound with a background image, a small image, the store name and an
 * optional rate label. The resize runs in createBaseViewHolder, which runs only for new holders,
 * so recycled cards keep the size set when they were created.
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

class PrepHotHome1Adapter(data: MutableList<NewHome1Bean.DataBean.StoresBean>) :
    BaseQuickAdapter<NewHome1Bean.DataBean.StoresBean, BaseViewHolder>(R.layout.item_prep_hot_home1_rv, data) {

    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        //修改控件大小
        val prepHotHomeLrSmall = view?.findViewById<LinearLayout>(R.id.item_prep_hot_home_lr)
        // Card width is the screen width less dp2px(80f), and its height is that width less
        // dp2px(70f). For example, if getScreenWidth gives 1080 and the two dp2px calls give 240
        // and 210, the card is 840 by 630.
        val cardWidth = SystemUtil.getScreenWidth() - DensityUtil.dp2px(80f)
        val params = LinearLayout.LayoutParams(cardWidth, (cardWidth - DensityUtil.dp2px(70f)))

        prepHotHomeLrSmall?.layoutParams = params
        return super.createBaseViewHolder(view)
    }

    override fun convert(helper: BaseViewHolder, item: NewHome1Bean.DataBean.StoresBean) {
        val imageBg = helper.getView<RCImageView>(R.id.item_prep_hot_home_iv_bg)
        val smallView = helper.getView<RCImageView>(R.id.item_prep_hot_home_iv_small)
        GlideUtil(smallView).loadImage(item.image, R.drawable.shape_image_gray_bg)
        GlideUtil(imageBg).loadImage(item.background, R.drawable.shape_image_gray_bg)
        helper.setText(R.id.item_prep_hot_home_tv_title, item.name)
        if (item.commissionRate != null) {
            // The label shows originalRate while the first-order bonus is not disabled and rate
            // once it is; a null or empty result collapses the label with GONE.
            var rate = if (!item.commissionRate.isIsDisableFirstOrderBonus) {
                item.commissionRate.originalRate
            } else {
                item.commissionRate.rate
            }
            if (!rate.isNullOrEmpty()) {
                helper.setVisible(R.id.item_prep_hot_home_tv_price, true)
                helper.setText(R.id.item_prep_hot_home_tv_price, rate)
            } else {
                helper.setGone(R.id.item_prep_hot_home_tv_price, false)
            }
        } else {
            helper.setGone(R.id.item_prep_hot_home_tv_price, false)
        }
    }
}
