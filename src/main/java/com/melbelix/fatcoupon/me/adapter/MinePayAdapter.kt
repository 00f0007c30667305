/*
 * Shows one saved payout method per RedeemPayBean.DataBean row in item_mine_pay_rv by choosing a
 * single image. The type string is lower-cased before matching. Within each type, the icon ending
 * in 1 is used when the field that holds that method's details is null or empty, and the plain
 * icon is used when that field is filled.
 */
package com.melbelix.fatcoupon.me.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.RedeemPayBean

class MinePayAdapter constructor(data: List<RedeemPayBean.DataBean>) :
    BaseQuickAdapter<RedeemPayBean.DataBean, BaseViewHolder>(R.layout.item_mine_pay_rv, data) {

    override fun convert(helper: BaseViewHolder, item: RedeemPayBean.DataBean) {
        // Lower-casing lets "Card" or "PAYPAL" match. Any other type sets no image, so the view
        // keeps whatever the recycled holder last showed.
        when (item.type.lowercase()) {
            "card" -> {
                if (item.bankName.isNullOrEmpty()) {
                    helper.setImageResource(R.id.item_pay_iv_bg, R.mipmap.icon_bank_transfer1)
                } else {
                    helper.setImageResource(R.id.item_pay_iv_bg, R.mipmap.icon_bank_transfer)
                }
            }
            "check" -> {
                if (item.postalCode.isNullOrEmpty()) {
                    helper.setImageResource(R.id.item_pay_iv_bg, R.mipmap.icon_pay_check1)
                } else {
                    helper.setImageResource(R.id.item_pay_iv_bg, R.mipmap.icon_pay_check)
                }
            }
            "zelle" -> {
                if (item.account.isNullOrEmpty()) {
                    helper.setImageResource(R.id.item_pay_iv_bg, R.mipmap.icon_pay_zelle1)
                } else {
                    helper.setImageResource(R.id.item_pay_iv_bg, R.mipmap.icon_pay_zelle)
                }
            }
            "paypal" -> {
                // PayPal and Alipay both decide on email, so an alipay row whose email is empty
                // gets icon_pay_alipay1.
                if (item.email.isNullOrEmpty()) {
                    helper.setImageResource(R.id.item_pay_iv_bg, R.mipmap.icon_pay_paypal1)
                }else{
                    helper.setImageResource(R.id.item_pay_iv_bg, R.mipmap.icon_pay_paypal)
                }
            }
            "alipay" -> {
                if (item.email.isNullOrEmpty()) {
                    helper.setImageResource(R.id.item_pay_iv_bg, R.mipmap.icon_pay_alipay1)
                }else{
                    helper.setImageResource(R.id.item_pay_iv_bg, R.mipmap.icon_pay_alipay)
                }
            }
        }

    }
}
