/*
 * Shows store results as plain name rows by reusing the item_search_recent_rv layout and its title
 * view, which SearchRecentAdapter fills with history titles instead.
 */
package com.melbelix.fatcoupon.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.StoresListBean

class SearchRetrievalAdapter(data: MutableList<StoresListBean.DataBean>) :
    BaseQuickAdapter<StoresListBean.DataBean, BaseViewHolder>(R.layout.item_search_recent_rv, data) {
    override fun convert(helper: BaseViewHolder, item: StoresListBean.DataBean) {
        helper.setText(R.id.item_recent_tv_title,item.name)
    }
}
