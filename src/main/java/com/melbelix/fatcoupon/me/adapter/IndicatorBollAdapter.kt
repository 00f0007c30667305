/*
 * Binds a row of indicator dots, one per BollBean, drawing the selected one as a 10dp dot with
 * shape_select_boll_10dp and every other one as a 6dp dot with shape_normal_boll_6dp.
 */
package com.melbelix.fatcoupon.me.adapter

import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.BollBean
import com.sysavik.mudule_base.utils.DensityUtil

class IndicatorBollAdapter(data: List<BollBean>) :
    BaseQuickAdapter<BollBean, BaseViewHolder>(R.layout.item_indicator_boll_rv, data) {
    override fun convert(helper: BaseViewHolder, item: BollBean) {
        val view = helper.getView<View>(R.id.item_indicator_boll_v)
        // Both branches set size and background, because a recycled holder may still carry the
        // other state; sizes go through DensityUtil.dp2px, and the new LinearLayout.LayoutParams
        // suit a LinearLayout parent.
        if (item.isSelectPosition) {
            view.layoutParams = LinearLayout.LayoutParams(
                DensityUtil.dp2px(10f),
                DensityUtil.dp2px(10f)
            )
            view.setBackgroundResource(R.drawable.shape_select_boll_10dp)
        } else {
            view.layoutParams = LinearLayout.LayoutParams(
                DensityUtil.dp2px(6f),
                DensityUtil.dp2px(6f)
            )
            view.setBackgroundResource(R.drawable.shape_normal_boll_6dp)
        }
    }
}
