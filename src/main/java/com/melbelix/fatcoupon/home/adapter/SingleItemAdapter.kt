/*
 * Binds hot-pick deals into cards with an image, a title, a struck-through original price, the
 * deal price and a coupon amount. Each price is passed through RegixUtil.roundTwo2 and prefixed
 * with a dollar sign. The image height is set on every bind to half the screen width.
 */
package com.melbelix.fatcoupon.home.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.HotPicksBean
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.RegixUtil
import com.sysavik.mudule_base.utils.SystemUtil

class SingleItemAdapter(data: MutableList<HotPicksBean.DataBean>) :
    BaseQuickAdapter<HotPicksBean.DataBean, BaseViewHolder>(R.layout.item_single_rv, data) {

    override fun convert(helper: BaseViewHolder, item: HotPicksBean.DataBean) {
        // Full width, with a height of half the screen width, so a 1080 px screen gives a 540 px
        // tall image.
        var param = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            SystemUtil.getScreenWidth() / 2
        )
        var ivImg: ImageView =
            helper.getView(R.id.item_hot_picks_iv)
        // Falls back to the store image when the item has none. If both are empty, the gray
        // placeholder is shown.
        if(!item.image.isNullOrEmpty()){
            GlideUtil(ivImg).loadImage(item.image, R.drawable.shape_image_gray_bg)
        }else if(!item.store.image.isNullOrEmpty()){
            GlideUtil(ivImg).loadImage(item.store.image, R.drawable.shape_image_gray_bg)
        }else{
            GlideUtil(ivImg).loadImage("", R.drawable.shape_image_gray_bg)
        }
        ivImg.layoutParams=param
        var tvOldPrice=helper.getView<TextView>(R.id.item_hot_picks_tv_old_price)
        // Assigning flags replaces all existing paint flags with strike-through alone, so the old
        // price is drawn crossed out.
        tvOldPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        // A null or empty price hides the old-price label with GONE; otherwise the label shows a
        // dollar sign followed by roundTwo2 of the price.
        if(!item.price.isNullOrEmpty()){
            helper.setVisible(R.id.item_hot_picks_tv_old_price,true)
            helper.setText(R.id.item_hot_picks_tv_old_price,"$"+
                    RegixUtil.roundTwo2(item.price))
        }else{
            helper.setGone(R.id.item_hot_picks_tv_old_price,false)
        }
        tvOldPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // dealPrice and fatCouponPrice go to roundTwo2 directly, with no empty check, and are
        // always set.
        helper.setText(R.id.item_hot_picks_tv_price,"$"+
                RegixUtil.roundTwo2(item.dealPrice))
        helper.setText(R.id.item_hot_picks_tv_content,item.title)

        helper.setText(R.id.item_hot_picks_tv_coupon,"$"+
                RegixUtil.roundTwo2(item.fatCouponPrice))

    }

}
