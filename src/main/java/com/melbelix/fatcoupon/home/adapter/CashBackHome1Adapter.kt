/*
 * Shows each store as a card whose size is fixed from the screen width when its holder is created.
 * Each bind loads the store's image and name and fills the commission-rate fields, which are
 * cleared or hidden when there is no commission rate.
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

class CashBackHome1Adapter(data: MutableList<NewHome1Bean.DataBean.StoresBean>) :
    BaseQuickAdapter<NewHome1Bean.DataBean.StoresBean, BaseViewHolder>(R.layout.item_cash_back_home1_rv, data) {
    /**
     * This runs once per created holder, not on each bind. On a 1080 px screen with 3 px per dp,
     * perWH is 540 + 36 = 576 px wide, and the height is 576 - 90 = 486 px.
     */
    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        val item_cash_back_home_lr = view?.findViewById<LinearLayout?>(R.id.item_cash_back_home_lr)
        val perWH = SystemUtil.getScreenWidth() / 2 + DensityUtil.dp2px(12f)

        val params = LinearLayout.LayoutParams(
            perWH,
            perWH - DensityUtil.dp2px(30f)
        )
        item_cash_back_home_lr?.layoutParams = params
        return super.createBaseViewHolder(view)
    }

    override fun convert(helper: BaseViewHolder, item: NewHome1Bean.DataBean.StoresBean) {
        helper.getView<RCImageView>(R.id.item_cash_back_home_iv_bg).run {
            GlideUtil(this).loadImage(item.image, R.drawable.shape_image_gray_bg)
        }

        helper.setText(R.id.item_cash_back_home_tv_title, item.name)
        var commissionRate = item.commissionRate
        if (commissionRate != null) {
            if (!commissionRate.oldRate.isNullOrEmpty()) {
                helper.setText(R.id.item_cash_back_home_tv_was, commissionRate.oldRate)
            } else {
                helper.setText(R.id.item_cash_back_home_tv_was, "")
            }
            // The bonus flag picks the rate that is shown: rate when it is true, and originalRate
            // otherwise.
            val price: String? = if (commissionRate.isIsDisableFirstOrderBonus)
                commissionRate.rate
            else
                commissionRate.originalRate

            if (!price.isNullOrEmpty()) {
                helper.setVisible(R.id.item_cash_back_home_tv_price, true)
                helper.setText(R.id.item_cash_back_home_tv_price, price)
            } else {
                // setGone with false removes the price view from layout. Because holders are
                // reused, the other branch has to make it visible again.
                helper.setGone(R.id.item_cash_back_home_tv_price, false)
            }
        } else {
            helper.setText(R.id.item_cash_back_home_tv_was, "")
            helper.setGone(R.id.item_cash_back_home_tv_price, false)
        }

    }
}
