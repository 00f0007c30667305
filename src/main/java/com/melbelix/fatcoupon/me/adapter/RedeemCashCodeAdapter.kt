/*
 * Binds payment method rows: a circle shows whether the method is selected, and the type picks the
 * method icon and whether the shortage label appears.
 */
package com.melbelix.fatcoupon.me.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.RedeemPaymentTypesBean
import java.util.Locale

class RedeemCashCodeAdapter(data: List<RedeemPaymentTypesBean>) :
    BaseQuickAdapter<RedeemPaymentTypesBean, BaseViewHolder>(
        R.layout.item_redeem_cash_code_rv, data
    ) {

    override fun convert(helper: BaseViewHolder, item: RedeemPaymentTypesBean) {
        if (item.isSelect) {
            helper.setImageResource(
                R.id.icon_redeem_cash_iv_cic, R.mipmap.icon_select_circle
            )
        } else {
            helper.setImageResource(
                R.id.icon_redeem_cash_iv_cic, R.mipmap.icon_unselect_circle
            )
        }
        // The type is lowercased with Locale.ROOT so matching ignores case and the device locale;
        // "Coin" matches "coin".
        when (item.type.lowercase(Locale.ROOT)) {
            "coin" -> {
                helper.setImageResource(
                    R.id.item_redeem_cash_iv, R.mipmap.icon_redeem_fc_coin
                )
                if (item.isEnabled) {
                    // In this BaseViewHolder, setGone with false hides the label as GONE, while
                    // setVisible with true shows it.
                    helper.setGone(R.id.item_redeem_cash_tv_shortage, false)
                } else {
                    helper.setVisible(R.id.item_redeem_cash_tv_shortage, true)
                    // This runs after the selection icon above, so a disabled coin row shows the
                    // not-enabled circle whatever isSelect says.
                    helper.setImageResource(
                        R.id.icon_redeem_cash_iv_cic, R.mipmap.icon_not_enable_circle
                    )
                }
            }
            "alipay" -> {
                helper.setImageResource(
                    R.id.item_redeem_cash_iv, R.mipmap.icon_redeem_cash_alipay
                )
                helper.setGone(R.id.item_redeem_cash_tv_shortage, false)
            }
            "unionpay" -> {
            }
        }
    }

}
