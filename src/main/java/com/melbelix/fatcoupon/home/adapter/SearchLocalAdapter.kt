/*
 * Binds saved search-history entries into the item_search_local_rv row, showing each entry's title
 * and switching an extra view on or off by row position.
 */
package com.melbelix.fatcoupon.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.SearchHistoryBean

class SearchLocalAdapter(data: MutableList<SearchHistoryBean>) :
    BaseQuickAdapter<SearchHistoryBean, BaseViewHolder>(R.layout.item_search_local_rv, data) {


    override fun convert(helper: BaseViewHolder, item: SearchHistoryBean) {
        helper.setText(R.id.item_search_tv, item.title)
        // Positions 0, 2 and 4 give an odd (position + 1) and show item_search_view; positions 1
        // and 3 hide it with GONE.
        if ((helper.layoutPosition + 1) % 2 != 0) {
            helper.setVisible(R.id.item_search_view, true)
        } else {
            helper.setGone(R.id.item_search_view, false)
        }
    }
}
