/*
 * Renders home sections in which item.type picks one of three nested horizontal lists over the
 * section's stores. Type "10" uses a two-row grid of FOHome1Adapter, type "20" a three-row grid of
 * CashBackHome1Adapter, and type "30" a single row of PrepHotHome1Adapter on an R.color.FFF54E51
 * panel with white text. Each bind creates the nested adapter and its layout manager anew. A tap
 * on any store reaches callBackStartActivity with the section type and the tapped store, so the
 * owner decides where to go.
 */
package com.melbelix.fatcoupon.home.adapter

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.NewHome1Bean

class NewHome1Adapter(data: MutableList<NewHome1Bean.DataBean>) :
    BaseQuickAdapter<NewHome1Bean.DataBean, BaseViewHolder>(R.layout.item_new_home1_rv, data) {

    /**
     * It is called with the section's type string and the tapped store, and nothing happens while
     * it is null.
     */
    var callBackStartActivity: ((type: String, bean: NewHome1Bean.DataBean.StoresBean) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: NewHome1Bean.DataBean) {
        helper.setText(R.id.item_new_home_title_tv, item.title)
        helper.setText(R.id.item_new_home_des_tv, item.description)
        val rv = helper.getView<RecyclerView>(R.id.item_new_home_rv)
        // The divider is hidden up front because only type "30" turns it back on, so a recycled
        // holder does not keep it from an earlier "30" section.
        helper.setGone(R.id.item_new_home_line, false)

        // Only these three type strings set up the nested list, its colors and the description
        // visibility.
        when (item.type) {
            //快速购物模块(fo)
            "10" -> {
                val color = ContextCompat.getColor(mContext, R.color.white)
                helper.setBackgroundColor(R.id.item_new_home_lr, color)
                helper.setTextColor(
                    R.id.item_new_home_title_tv,
                    ContextCompat.getColor(mContext, R.color.FF2D3133)
                )
                helper.setGone(R.id.item_new_home_des_tv, false)
                val adapter = FOHome1Adapter(item.stores)
                // With HORIZONTAL orientation the span count of 2 gives two rows that scroll
                // sideways, filled column by column.
                val layoutManager = GridLayoutManager(mContext, 2, LinearLayoutManager.HORIZONTAL, false)
                rv.layoutManager = layoutManager
                rv.adapter = adapter

                // A null item from getItem is skipped, so the callback fires only for a store that
                // exists in this section.
                adapter.setOnItemClickListener { _, _, position ->
                    val store = adapter.getItem(position)
                    if (store != null) {
                        callBackStartActivity?.invoke(item.type, store)
                    }
                }
            }
            //返现模块(qc)
            "20" -> {
                val color = ContextCompat.getColor(mContext, R.color.white)
                helper.setBackgroundColor(R.id.item_new_home_lr, color)
                helper.setTextColor(
                    R.id.item_new_home_title_tv,
                    ContextCompat.getColor(mContext, R.color.FF2D3133)
                )
                helper.setGone(R.id.item_new_home_des_tv, false)
                val adapter = CashBackHome1Adapter(item.stores)
                // This is the same sideways grid as type "10", but with three rows.
                val layoutManager = GridLayoutManager(mContext, 3, LinearLayoutManager.HORIZONTAL, false)
                rv.layoutManager = layoutManager
                rv.adapter = adapter

                adapter.setOnItemClickListener { _, _, position ->
                    val store = adapter.getItem(position)
                    if (store != null) {
                        callBackStartActivity?.invoke(item.type, store)
                    }
                }
            }
            //备货商品(fs)
            "30" -> {
                helper.setVisible(R.id.item_new_home_line, true)
                val color = ContextCompat.getColor(mContext, R.color.FFF54E51)
                helper.setBackgroundColor(R.id.item_new_home_lr, color)
                helper.setTextColor(
                    R.id.item_new_home_title_tv,
                    ContextCompat.getColor(mContext, R.color.white)
                )
                helper.setTextColor(
                    R.id.item_new_home_des_tv,
                    ContextCompat.getColor(mContext, R.color.white)
                )
                // Unlike the other two types, the description is shown here, in white on the
                // background set above.
                helper.setGone(R.id.item_new_home_des_tv, true)
                val adapter = PrepHotHome1Adapter(item.stores)
                // This is a plain single row, since each PrepHotHome1Adapter card sets its own
                // size from the screen width.
                rv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                rv.adapter = adapter

                adapter.setOnItemClickListener { _, _, position ->
                    val store = adapter.getItem(position)
                    if (store != null) {
                        callBackStartActivity?.invoke(item.type, store)
                    }
                }
            }

        }
    }
}
