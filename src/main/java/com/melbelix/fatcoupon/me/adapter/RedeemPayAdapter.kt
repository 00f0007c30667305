/*
 * Renders saved payment methods from RedeemPayBean.DataBean in item_redeem_pay_rv, showing a
 * default marker and a logo chosen by type.
 */
package com.melbelix.fatcoupon.me.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.RedeemPayBean

class RedeemPayAdapter constructor(data: List<RedeemPayBean.DataBean>) :
    BaseQuickAdapter<RedeemPayBean.DataBean, BaseViewHolder>(R.layout.item_redeem_pay_rv, data) {

    override fun convert(helper: BaseViewHolder, item: RedeemPayBean.DataBean) {


        // The marker is VISIBLE for the default method and GONE otherwise, so it leaves no blank
        // gap on other rows.
        if (item.isIsDefault) {
            helper.setVisible(R.id.icon_redeem_pay_iv_mark, true)
        } else {
            helper.setGone(R.id.icon_redeem_pay_iv_mark, false)
        }
        // Lower-cased types map to numbered icons; for example, "BillPay" becomes "billpay" and
        // gets icon_pay3. Unmatched types leave the logo view as it was.
        when (item.type.lowercase()) {
            "card" -> {
                helper.setImageResource(R.id.icon_redeem_pay_iv, R.mipmap.icon_pay1)
            }
            "billpay" -> {
                helper.setImageResource(R.id.icon_redeem_pay_iv, R.mipmap.icon_pay3)
            }
            "alipay" -> {
                helper.setImageResource(R.id.icon_redeem_pay_iv, R.mipmap.icon_pay2)
            }
            "zelle" -> {
                helper.setImageResource(R.id.icon_redeem_pay_iv, R.mipmap.icon_pay5)
            }
            "paypal" -> {
                helper.setImageResource(R.id.icon_redeem_pay_iv, R.mipmap.icon_pay4)
            }
        }
    }

}
