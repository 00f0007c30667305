/*
 * Shows wallet entries as a two-level list that can expand. Type 1 rows are titles with a
 * subtitle, an optional code and an arrow. Type 2 rows hold a nested list of text lines. Tapping a
 * title calls the base adapter's expand or collapse at that position, which inserts or removes its
 * content rows, and the arrow follows the bean's isExpanded flag on the next bind. Taps on the
 * code view go to the owner's item child click listener.
 */
package com.melbelix.fatcoupon.me.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.MenuWarContentBean
import com.melbelix.fatcoupon.me.bean.MenuWarTitleBean

class CardWalletAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    init {
        addItemType(1, R.layout.item_menu_wallet_title_rv)
        addItemType(2, R.layout.item_menu_wallet_content_rv)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        helper.addOnClickListener(R.id.item_wallet_tv_code)

        when (helper.getItemViewType()) {
            1 -> {
                val bean: MenuWarTitleBean = item as MenuWarTitleBean
                helper.setText(R.id.item_wallet_tv_off, bean.subtitle)

                if (!bean.code.isNullOrEmpty()) {
                    helper.setText(R.id.item_wallet_tv_code, "Code: " + bean.code)
                } else {
                    helper.setText(R.id.item_wallet_tv_code, "")
                }

                if (bean.isExpanded) {
                    helper.setImageResource(R.id.item_wallet_iv, R.mipmap.pull_up)
                } else {
                    helper.setImageResource(R.id.item_wallet_iv, R.mipmap.drop_down)
                }
                // The arrow shows only when the title has sub items. With none, setGone with false
                // removes it from the layout.
                if (bean.dataBeans != null && bean.dataBeans.size > 0) {
                    helper.setVisible(R.id.item_wallet_iv, true)
                } else {
                    helper.setGone(R.id.item_wallet_iv, false)
                }
                // The listener is replaced on every bind and reads layoutPosition at tap time, so
                // it acts on the row's current place rather than the place it had when it was
                // bound.
                helper.itemView.setOnClickListener {
                    val pos: Int = helper.layoutPosition
                    if (bean.isExpanded) {
                        collapse(pos)
                    } else {
                        expand(pos)
                    }
                }
            }
            2 -> {
                val bean: MenuWarContentBean = item as MenuWarContentBean
                // Null or empty contents show an empty nested list.
                if (bean.contents != null && bean.contents.size > 0) {
                    initRecycler(helper, bean.contents)
                } else {
                    initRecycler(helper, ArrayList())
                }
            }
        }

    }

    /**
     * Each bind gives the nested RecyclerView a new layout manager and a new
     * CardWalletChildAdapter over the given strings.
     */
    private fun initRecycler(helper: BaseViewHolder, detailContentBean: ArrayList<String>) {
        helper.itemView.findViewById<RecyclerView>(R.id.item_check_rv).run {
            layoutManager = LinearLayoutManager(mContext)
            adapter = CardWalletChildAdapter(detailContentBean)
        }
    }


}
