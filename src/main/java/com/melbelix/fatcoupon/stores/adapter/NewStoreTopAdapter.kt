/*
 * Binds sections of store groups: each row sets its title and description, then chooses colors, a
 * nested horizontal adapter over item.stores and a layout manager according to item.type. Taps
 * inside any nested list are forwarded through callBackStartActivity together with the section's
 * type, so one owner handles navigation for all section kinds. Types other than "10", "20" and
 * "30" get their texts bound but no nested adapter or colors set in this pass.
 */
package com.melbelix.fatcoupon.stores.adapter

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.adapter.CashBackHome1Adapter
import com.melbelix.fatcoupon.home.adapter.FOHome1Adapter
import com.melbelix.fatcoupon.home.adapter.PrepHotHome1Adapter
import com.melbelix.fatcoupon.home.bean.NewHome1Bean

class NewStoreTopAdapter(data: MutableList<NewHome1Bean.DataBean?>) :
    BaseQuickAdapter<NewHome1Bean.DataBean, BaseViewHolder>(R.layout.item_new_home1_rv, data) {
    /**
     * When unset, taps in nested lists do nothing because of the safe call. The type argument lets
     * the receiver tell which kind of section the store came from.
     */
    var callBackStartActivity: ((type: String, data: NewHome1Bean.DataBean.StoresBean) -> Unit)? =
        null

    override fun convert(helper: BaseViewHolder, item: NewHome1Bean.DataBean) {
        helper.setText(R.id.item_new_home_title_tv, item.title)
        helper.setText(R.id.item_new_home_des_tv, item.description)
        val storeHomeRV = helper.getView<RecyclerView>(R.id.item_new_home_rv)
        // Rows are recycled, so the divider is reset to hidden before the type branch; only type
        // "30" shows it again.
        helper.setGone(R.id.item_new_home_line, false)
        when (item.type) {
            "10" -> {
                helper.setBackgroundColor(
                    R.id.item_new_home_lr, ContextCompat.getColor(
                        mContext, R.color.white
                    )
                )
                helper.setTextColor(
                    R.id.item_new_home_title_tv, ContextCompat.getColor(
                        mContext, R.color.FF2D3133
                    )
                )
                // In this library's holder, setGone with false removes the view from the layout,
                // so the description is hidden for this type.
                helper.setGone(R.id.item_new_home_des_tv, false)
                // A new nested adapter and click listener are created on every bind, replacing
                // those from the row's previous item.
                val foHome1Adapter = FOHome1Adapter(item.stores)
                // A horizontal grid with span 2 stacks two rows and fills columns; for example, 6
                // stores take 3 columns.
                storeHomeRV.layoutManager = GridLayoutManager(mContext, 2, RecyclerView.HORIZONTAL, false)
                storeHomeRV.adapter = foHome1Adapter
                foHome1Adapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
                    val storesBean = foHome1Adapter.getItem(position)
                    // getItem returns null for a position outside the list, so such taps are
                    // dropped.
                    if (storesBean != null) {
                        callBackStartActivity?.invoke(
                            item.type, storesBean
                        )
                    }
                })
            }

            "20" -> {
                helper.setBackgroundColor(
                    R.id.item_new_home_lr, ContextCompat.getColor(
                        mContext, R.color.white
                    )
                )
                helper.setTextColor(
                    R.id.item_new_home_title_tv, ContextCompat.getColor(
                        mContext, R.color.FF2D3133
                    )
                )
                helper.setGone(R.id.item_new_home_des_tv, false)
                val cashBackHome1Adapter = CashBackHome1Adapter(item.stores)
                // Three stacked rows here; for example, 9 stores take 3 columns.
                storeHomeRV.layoutManager = GridLayoutManager(mContext, 3, RecyclerView.HORIZONTAL, false)
                storeHomeRV.adapter = cashBackHome1Adapter
                cashBackHome1Adapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
                    val storesBean = cashBackHome1Adapter.getItem(position)
                    if (storesBean != null) {
                        callBackStartActivity?.invoke(
                            item.type, storesBean
                        )
                    }
                })
            }

            "30" -> {
                // This is the only type that shows the divider reset above.
                helper.setVisible(R.id.item_new_home_line, true)
                helper.setBackgroundColor(
                    R.id.item_new_home_lr, ContextCompat.getColor(
                        mContext, R.color.FFF54E51
                    )
                )
                helper.setTextColor(
                    R.id.item_new_home_title_tv, ContextCompat.getColor(
                        mContext, R.color.white
                    )
                )
                helper.setTextColor(
                    R.id.item_new_home_des_tv, ContextCompat.getColor(
                        mContext, R.color.white
                    )
                )
                // Only this type shows the description, in white on the red background.
                helper.setGone(R.id.item_new_home_des_tv, true)
                val prepHotHome1Adapter = PrepHotHome1Adapter(item.stores)
                // A single horizontal row rather than a grid.
                storeHomeRV.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                storeHomeRV.adapter = prepHotHome1Adapter
                prepHotHome1Adapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
                    val storesBean = prepHotHome1Adapter.getItem(position)
                    if (storesBean != null) {
                        callBackStartActivity?.invoke(
                            item.type, storesBean
                        )
                    }
                })
            }
        }
    }

}
