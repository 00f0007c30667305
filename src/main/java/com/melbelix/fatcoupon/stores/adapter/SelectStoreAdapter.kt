/*
 * Binds sort options: each row shows its title and shows a check icon only when isSortPosition
 * marks it as the selected option.
 */
package com.melbelix.fatcoupon.stores.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.HotSortBean

class SelectStoreAdapter(datas: MutableList<HotSortBean>) :
    BaseQuickAdapter<HotSortBean, BaseViewHolder>(R.layout.item_select_store_rv, datas) {
    override fun convert(helper: BaseViewHolder, item: HotSortBean) {
        helper.setText(R.id.item_select_tv_title, item.title)
        // Both branches are needed because recycled rows keep the previous icon state; setVisible
        // with false keeps the icon's space, so titles do not shift.
        if (item.isSortPosition) {
            helper.setVisible(R.id.item_select_iv, true)
        } else {
            helper.setVisible(R.id.item_select_iv, false)
        }
    }
}
