/*
 * Binds search-history entries into the item_search_recent_rv row, setting only the title text
 * from each entry; the row has no click wiring here.
 */
package com.melbelix.fatcoupon.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.SearchHistoryBean

class SearchRecentAdapter(data: MutableList<SearchHistoryBean>) :
    BaseQuickAdapter<SearchHistoryBean, BaseViewHolder>(R.layout.item_search_recent_rv, data) {
    override fun convert(helper: BaseViewHolder, item: SearchHistoryBean) {
        helper.setText(R.id.item_recent_tv_title, item.title)
    }
}
