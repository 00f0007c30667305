/*
 * Binds sort options into a list, showing each title and marking the entry whose isSortPosition is
 * set with a darker text color and a visible indicator view.
 */
package com.melbelix.fatcoupon.home.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.HotSortBean

class HotSortAdapter(data: MutableList<HotSortBean>) :
        BaseQuickAdapter<HotSortBean, BaseViewHolder>(R.layout.item_sort_rv, data) {

    /**
     * Both branches set the color and the indicator visibility, so a recycled row never keeps
     * another option's selected styling.
     */
    override fun convert(helper: BaseViewHolder, item: HotSortBean) {
            helper.setText(R.id.pop_sort_tv_priority,item.title)
            if (item.isSortPosition){
                helper.setTextColor(R.id.pop_sort_tv_priority,ContextCompat.getColor(mContext,R.color.FF4F4F4F))
                helper.setVisible(R.id.pop_sort_view_priority,true)
            }else{
                helper.setTextColor(R.id.pop_sort_tv_priority,ContextCompat.getColor(mContext,R.color.FF7A7A7A))
                helper.setVisible(R.id.pop_sort_view_priority,false)
            }
    }
}
