/*
 * Binds one store row in a home list: the store image, its name, an optional rate label, and a
 * horizontal strip of the store's products drawn by a nested HotPicksAdapter. Each bind builds a
 * new nested adapter and layout manager. A tap on a product passes that product's id out through
 * singleBack. A tap on the home_lr_urban block goes to the outer adapter's child-click listener.
 */
package com.melbelix.fatcoupon.home.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.HomeProductionBean
import com.sysavik.mudule_base.glide.GlideUtil

class HotStoreAdapter(data: MutableList<HomeProductionBean.DataBean>) :
    BaseQuickAdapter<HomeProductionBean.DataBean, BaseViewHolder>(R.layout.item_store_production_rv, data) {

    /**
     * The owner sets this before items are tapped. It receives the id of the tapped product, and
     * nothing happens while it is null.
     */
    var singleBack: ((id: String?) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: HomeProductionBean.DataBean) {
        //门店
        val view = helper.getView<RCImageView>(R.id.item_store_iv_store)
        GlideUtil(view).loadImage(item.image, R.drawable.shape_image_gray_bg)
        helper.setText(R.id.item_store_tv_name, item.storeName)
        //urban的点击事件
        helper.addOnClickListener(R.id.home_lr_urban)

        if (item.commissionRate != null) {
            // While the first-order bonus is not disabled the label shows originalRate. Once it is
            // disabled, the label shows rate.
            var rate = if (!item.commissionRate.isDisableFirstOrderBonus) {
                item.commissionRate.originalRate
            } else {
                item.commissionRate.rate
            }
            if (!rate.isNullOrEmpty()) {
                helper.setText(R.id.item_store_tv_fc_price, rate)
                helper.setVisible(R.id.item_store_tv_fc_price, true)
            } else {
                // The label is collapsed with GONE whenever the chosen rate is null or empty or
                // commissionRate is absent, so a recycled row never keeps an older store's label.
                helper.setGone(R.id.item_store_tv_fc_price, false)
            }
        } else {
            helper.setGone(R.id.item_store_tv_fc_price, false)
        }

        //商品
        val recyclerView = helper.getView<RecyclerView>(R.id.home_rv_urban)
        if (item.products != null && item.products.size > 0) {
            helper.setVisible(R.id.home_lr_urban, true)
            helper.setVisible(R.id.home_line_more, true)
            helper.setVisible(R.id.home_rv_urban, true)
        } else {
            helper.setGone(R.id.home_line_more, false)
            helper.setGone(R.id.home_lr_urban, false)
            helper.setGone(R.id.home_rv_urban, false)
        }
        val recyclerBean = item.products
        val adapter = HotPicksAdapter(recyclerBean)
        adapter.homeHotItems = true
        recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter

        // The listener captures this bind's adapter, so the position is looked up in the current
        // store's own product list.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            singleBack?.invoke(item?.id)
        }
    }
}
