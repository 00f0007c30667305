/*
 * Binds stores to cards of R.layout.item_cash_back_home1_rv. createBaseViewHolder sizes each card
 * from the screen width once per holder. convert then loads the image, the name, the old rate and
 * a current rate chosen by the first-order bonus flag. It clears or hides fields when data is
 * missing, so recycled cards keep no stale values.
 */
package com.melbelix.fatcoupon.deals.adapter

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

//cash
class StoreListNew1Adapter(data: List<StoresListBean.DataBean>) : BaseQuickAdapter<StoresListBean.DataBean, BaseViewHolder>(R.layout.item_cash_back_home1_rv, data) {

    override fun createBaseViewHolder(view: View?): BaseViewHolder {

        //商家图片 长宽比例
        var lr = view?.findViewById<LinearLayout>(R.id.item_cash_back_home_lr)
        // Half the screen width (integer division) plus dp2px(12f); e.g. with width 1080,
        // dp2px(12f)=36 and dp2px(30f)=90, the card is 576 px wide and 486 px tall.
        var px = SystemUtil.getScreenWidth() / 2 + DensityUtil.dp2px(12f)
        val params = LinearLayout.LayoutParams(px, px - DensityUtil.dp2px(30f))
        // Replaces the layout params of item_cash_back_home_lr outright, so any margins declared
        // in the layout XML for that view are dropped.
        lr?.layoutParams = params
        return super.createBaseViewHolder(view)
    }


    override fun convert(helper: BaseViewHolder, item: StoresListBean.DataBean) {
        var iv = helper.getView<RCImageView>(R.id.item_cash_back_home_iv_bg)
        GlideUtil(iv).loadImage(item.image, R.drawable.shape_image_gray_bg)
        helper.setText(R.id.item_cash_back_home_tv_title, item.name)
        if (item.commissionRate != null) {
            // The was-rate is set to an empty string rather than hidden, so the view keeps its
            // space.
            if (!item.commissionRate.oldRate.isNullOrEmpty())
                helper.setText(R.id.item_cash_back_home_tv_was, item.commissionRate.oldRate)
            else helper.setText(R.id.item_cash_back_home_tv_was, "")
            // With isDisableFirstOrderBonus true the plain rate is shown, otherwise originalRate;
            // a null or empty choice hides the price view.
            var text: CharSequence? = if (item.commissionRate.isDisableFirstOrderBonus) {
                item.commissionRate.rate
            } else {
                item.commissionRate.originalRate
            }
            //new user
            if (!text.isNullOrEmpty()) {
                helper.setVisible(R.id.item_cash_back_home_tv_price, true)
                helper.setText(R.id.item_cash_back_home_tv_price, text)
            } else {
                helper.setGone(R.id.item_cash_back_home_tv_price, false)
            }
        } else {
            // Without commissionRate both rate fields are cleared so a recycled card shows no
            // earlier store's rates.
            helper.setText(R.id.item_cash_back_home_tv_was, "")
            helper.setGone(R.id.item_cash_back_home_tv_price, false)
        }

    }
}
