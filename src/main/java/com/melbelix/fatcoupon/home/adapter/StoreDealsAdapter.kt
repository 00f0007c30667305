/*
 * Binds a store's deals into rows with a title, an HTML-rendered description and a button whose
 * taps go to the adapter's child-click listener.
 */
package com.melbelix.fatcoupon.home.adapter

import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.deals.bean.DealsListBean

class StoreDealsAdapter(data: MutableList<DealsListBean.DataBean>) :
    BaseQuickAdapter<DealsListBean.DataBean, BaseViewHolder>(R.layout.item_store_deals_rv, data) {
    override fun convert(helper: BaseViewHolder, item: DealsListBean.DataBean) {
        var tvContent=helper.getView<TextView>(R.id.item_store_deals_tv_content)
        helper.setText(R.id.item_store_deals_tv_name,item.title)
        // FROM_HTML_MODE_LEGACY renders the description's HTML tags as styled text and separates
        // block elements with two newlines.
        tvContent.text=HtmlCompat.fromHtml(item.description, HtmlCompat.FROM_HTML_MODE_LEGACY)

        helper.addOnClickListener(R.id.item_store_deals_tv_btn)

    }

}
