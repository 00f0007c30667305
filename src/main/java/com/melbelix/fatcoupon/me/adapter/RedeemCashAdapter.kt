/*
 * Draws the list of cash-out channels from RedeemPaymentTypesBean into item_redeem_cash_rv, one
 * row per channel. For each row, the lower-cased type picks the channel logo, and isEnabled
 * decides whether the tip text or the selection circle is shown. isSelect then picks which circle
 * image is drawn.
 */
package com.melbelix.fatcoupon.me.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.RedeemPaymentTypesBean

class RedeemCashAdapter constructor(data: List<RedeemPaymentTypesBean>) :
    BaseQuickAdapter<RedeemPaymentTypesBean, BaseViewHolder>(R.layout.item_redeem_cash_rv, data) {

    override fun convert(helper: BaseViewHolder, item: RedeemPaymentTypesBean) {
        // Matching is on the lower-cased type, so "Zelle" and "zelle" behave alike. A type outside
        // the five cases sets no logo and no tip or circle visibility, leaving what the recycled
        // holder had.
        when (item.type.lowercase()) {
            "card" -> {
                helper.setImageResource(R.id.item_redeem_cash_iv, R.mipmap.icon_redeem_cash_bank_ach)
                // An enabled channel hides the tip with GONE and shows the circle. A disabled one
                // shows the tip and removes the circle, so only one of the two takes space in the
                // row. All five branches repeat this same rule.
                if (item.isEnabled) {
                    helper.setGone(R.id.item_redeem_cash_tv_tip, false)
                    helper.setVisible(R.id.icon_redeem_cash_iv_cic, true)
                } else {
                    helper.setVisible(R.id.item_redeem_cash_tv_tip, true)
                    helper.setGone(R.id.icon_redeem_cash_iv_cic, false)
                }
            }

            "check" -> {
                helper.setImageResource(R.id.item_redeem_cash_iv, R.mipmap.icon_redeem_cash_check)
                if (item.isEnabled) {
                    helper.setGone(R.id.item_redeem_cash_tv_tip, false)
                    helper.setVisible(R.id.icon_redeem_cash_iv_cic, true)
                } else {
                    helper.setVisible(R.id.item_redeem_cash_tv_tip, true)
                    helper.setGone(R.id.icon_redeem_cash_iv_cic, false)
                }
            }
            "zelle" -> {
                helper.setImageResource(R.id.item_redeem_cash_iv, R.mipmap.icon_redeem_cash_zelle)
                if (item.isEnabled) {
                    helper.setGone(R.id.item_redeem_cash_tv_tip, false)
                    helper.setVisible(R.id.icon_redeem_cash_iv_cic, true)
                } else {
                    helper.setVisible(R.id.item_redeem_cash_tv_tip, true)
                    helper.setGone(R.id.icon_redeem_cash_iv_cic, false)
                }
            }
            "paypal" -> {
                helper.setImageResource(R.id.item_redeem_cash_iv, R.mipmap.icon_redeem_cash_paypal)
                if (item.isEnabled) {
                    helper.setGone(R.id.item_redeem_cash_tv_tip, false)
                    helper.setVisible(R.id.icon_redeem_cash_iv_cic, true)
                } else {
                    helper.setVisible(R.id.item_redeem_cash_tv_tip, true)
                    helper.setGone(R.id.icon_redeem_cash_iv_cic, false)
                }
            }
            "alipay"->{
                helper.setImageResource(R.id.item_redeem_cash_iv, R.mipmap.icon_redeem_cash_alipay)
                if (item.isEnabled) {
                    helper.setGone(R.id.item_redeem_cash_tv_tip, false)
                    helper.setVisible(R.id.icon_redeem_cash_iv_cic, true)
                } else {
                    helper.setVisible(R.id.item_redeem_cash_tv_tip, true)
                    helper.setGone(R.id.icon_redeem_cash_iv_cic, false)
                }
            }


        }
        // This runs for every type, even when the circle was just hidden. For example, type
        // "paypal" with isEnabled false and isSelect true gives the PayPal logo, a visible tip,
        // and a gone circle that already holds icon_select_circle for when it is shown again.
        if (item.isSelect) {
            helper.setImageResource(R.id.icon_redeem_cash_iv_cic, R.mipmap.icon_select_circle)

        } else {
            helper.setImageResource(R.id.icon_redeem_cash_iv_cic, R.mipmap.icon_unselect_circle)

        }


    }

}
