/*
 * Shows each string as the title of one row in the redeem pay dialog list. Binding is skipped when
 * the nullable holder is null.
 */
package com.melbelix.fatcoupon.me.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R

class DialogRedeemPayAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialog_redeem_pay_rv, data) {
    override fun convert(helper: BaseViewHolder?, item: String) {
        helper?.setText(R.id.item_redeem_pay_tv_title,item)
    }
}
