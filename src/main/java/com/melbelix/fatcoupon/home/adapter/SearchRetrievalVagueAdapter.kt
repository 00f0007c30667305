/*
 * Shows fuzzy-search results as plain name rows by reusing the item_search_recent_rv layout and
 * its title view, in the same way SearchRetrievalAdapter shows store results.
 */
package com.melbelix.fatcoupon.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.VagueSearchBean

class SearchRetrievalVagueAdapter(data: MutableList<VagueSearchBean.DataBean>) :
    BaseQuickAdapter<VagueSearchBean.DataBean, BaseViewHolder>(R.layout.item_search_recent_rv, data) {
    override fun convert(helper: BaseViewHolder, item: VagueSearchBean.DataBean) {
        helper.setText(R.id.item_recent_tv_title,item.name)
    }
}
