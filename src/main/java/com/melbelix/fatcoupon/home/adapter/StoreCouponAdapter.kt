/*
 * Binds a store's coupon codes into list rows with an underlined description and code, a uses
 * value and a relative time of when the code last worked. Some text is set through direct TextView
 * references and some through the holder helpers, and both act on the same row views.
 */
package com.melbelix.fatcoupon.home.adapter

import android.graphics.Paint
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.StoreCouponBean
import com.melbelix.fatcoupon.utils.StringUtils

/**
 * 商铺优惠adapter
 */
class StoreCouponAdapter (data:MutableList<StoreCouponBean.DataBean>):BaseQuickAdapter<StoreCouponBean.DataBean,BaseViewHolder>(R.layout.item_store_coupon_rv,data){
    override fun convert(helper: BaseViewHolder, item: StoreCouponBean.DataBean) {
        var tvTitle=helper.getView<TextView>(R.id.item_store_coupon_tv_title)
        var tvCode=helper.getView<TextView>(R.id.item_store_coupon_tv_code)
        // Assigning flags leaves only the underline flag on each paint, so both the title and the
        // code are drawn underlined.
        tvTitle.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvCode.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // The code follows a fixed label with a full-width colon; through string concatenation, a
        // null code would show as the text null.
        tvCode.text= "Code："+item.code
        tvTitle.text=item.description
        helper.setText(R.id.item_store_coupon_tv_uses,item.use)
        // The time is set only when lastWorkedAt is non-null. Otherwise the time view is cleared
        // on this bind.
        if(item.lastWorkedAt!=null){
            var lastWorkedAt=item.lastWorkedAt
            helper.setText(R.id.item_store_coupon_tv_time,StringUtils.friendly_time(lastWorkedAt))
        }else{
            helper.setText(R.id.item_store_coupon_tv_time,"")
        }
    }

}
