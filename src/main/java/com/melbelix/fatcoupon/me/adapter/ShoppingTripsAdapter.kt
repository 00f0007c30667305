/*
 * Lists shopping trips, showing each trip's creation time reformatted to "yyyy-MM-dd HH:mm", the
 * store name and a TripID label with the trip id.
 */
package com.melbelix.fatcoupon.me.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.ShoppingTripsBean
import com.melbelix.fatcoupon.utils.StringUtils

/**
 * More ：Shopping Trips Adapter
 */
class ShoppingTripsAdapter(data: MutableList<ShoppingTripsBean.DataBean>) :
    BaseQuickAdapter<ShoppingTripsBean.DataBean, BaseViewHolder>(
        R.layout.item_shopping_trip_rv, data
    ) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: ShoppingTripsBean.DataBean) {
        // A null or empty createdAt clears the time, so a recycled row never shows another trip's
        // time.
        if (!item.createdAt.isNullOrEmpty()) {
            helper.setText(
                R.id.item_shopping_tv_time, StringUtils.transformationTime(
                    item.createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    "yyyy-MM-dd HH:mm"
                )
            )
        } else {
            helper.setText(R.id.item_shopping_tv_time, "")
        }
        helper.setText(R.id.item_shopping_tv_name, item.store.name)
        helper.setText(R.id.item_shopping_tv_trip_id, "TripID\uff1a" + item.id)

    }


}
