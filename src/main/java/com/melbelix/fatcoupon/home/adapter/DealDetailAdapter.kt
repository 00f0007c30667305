/*
 * Binds each deal item to a full-width image whose height is half the screen width, plus its name.
 * It also shows a deal price that falls back to $0.00 and an old price drawn with a
 * strike-through.
 */
package com.melbelix.fatcoupon.home.adapter

import android.graphics.Paint
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.DealItemBean
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.SystemUtil

class DealDetailAdapter(data: MutableList<DealItemBean.DataBean>) :
    BaseQuickAdapter<DealItemBean.DataBean, BaseViewHolder>(R.layout.item_deals_detail_rv, data) {
    override fun convert(helper: BaseViewHolder, item: DealItemBean.DataBean) {
        // The params are rebuilt on every bind rather than in createBaseViewHolder. On a 1080 px
        // screen, wh is 540, so the image is full width by 540 px.
        val wh: Int =SystemUtil.getScreenWidth()/2

        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            wh
        )
        helper.getView<ImageView>(R.id.item_deals_detail_iv).run {
            GlideUtil(this).loadImage(item.image, R.drawable.shape_image_gray_bg)
            layoutParams = params
        }
        helper.setText(R.id.item_deals_detail_tv_name, item.name)
        if (item.dealPrice == null){
            // Kotlin reads the first $ as a literal because another $ follows it. A null dealPrice
            // therefore shows $0.00, and any other value shows $ before it.
            helper.setText(R.id.item_deals_detail_tv_price, "$${"0.00"}")
        }else{
            helper.setText(R.id.item_deals_detail_tv_price, "$${item.dealPrice}")
        }
        val tv_old_price: TextView? = helper.getView<TextView>(R.id.item_deals_detail_tv_old_price)
        // The old price is written and struck through when it has text, and cleared otherwise.
        if (!item.price.isNullOrEmpty()){
            tv_old_price?.text="$${item.price}"
            // 设置删除线
            tv_old_price?.paint?.flags = (Paint.STRIKE_THRU_TEXT_FLAG)
        }else{
            tv_old_price?.text=""
        }

    }
}
