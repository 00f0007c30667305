package com.melbelix.fatcoupon.me.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R

/**
 * The detail lines under an expanded card-wallet header, one text row per line.
 */
class CardWalletChildAdapter(data: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_card_wallet_child_rv, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.item_wallet_child_tv, item)
    }
}
