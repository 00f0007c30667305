/*
 * Fills one transaction row for each TranBean.DataBean: BaseQuickAdapter calls convert per
 * position, and it writes the order ID, store name, amount, coin count with its dollar value,
 * formatted date, a bonus label and a colored status. Each optional view is set in both branches,
 * because rows are reused and would otherwise keep the previous item's values.
 */
package com.melbelix.fatcoupon.me.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.TranBean
import com.melbelix.fatcoupon.utils.StringUtils
import com.sysavik.mudule_base.utils.RegixUtil

class TranAdapter (data: MutableList<TranBean.DataBean>): BaseQuickAdapter<TranBean.DataBean, BaseViewHolder>(R.layout.item_tran_rv, data) {

    override fun convert(helper: BaseViewHolder, item: TranBean.DataBean) {
        // Only first orders show the bonus label; a null or empty bonusRate falls back to the
        // fixed text 10%.
        if (item.isFirstOrder){
            if (item.bonusRate.isNullOrEmpty()) {
                helper.setText(R.id.item_tran_tv_extra, "+ Extra 10% Bonus")
            } else {
                helper.setText(R.id.item_tran_tv_extra, "+ Extra ${item.bonusRate}% Bonus")
            }
            helper.setVisible(R.id.item_tran_tv_extra, true)
        }else{
            helper.setGone(R.id.item_tran_tv_extra, false)
        }

        helper.setText(R.id.item_tran_tv_order, "OrderID: ${item.orderId}")
        helper.setText(R.id.item_tran_tv_name, item.store.name)
        helper.setText(R.id.item_tran_tv_total, "\$${RegixUtil.roundTwo(item.amount)}")
        // Coins are shown with a dollar value at 1000 coins per dollar, for example 2500 coins
        // divides to 2.5 before roundTwo formats it.
        helper.setText(R.id.item_tran_tv_coin2, "(\$${RegixUtil.roundTwo(RegixUtil.div(item.coin.toDouble(),1000.0))})")
        helper.setText(R.id.item_tran_tv_coin,RegixUtil.splitThree(item.coin))

        if (!item.orderDate.isNullOrEmpty()){
            // The date is parsed as a UTC timestamp in the given ISO pattern and shown as
            // month/day/year; an empty or null date clears the text instead.
            helper.setText(R.id.item_tran_tv_time,StringUtils.transformationTime(item.orderDate,"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","MM/dd/yyyy"))
        } else {
            helper.setText(R.id.item_tran_tv_time, "")
        }

        // Status "0" shows the approved string, "10" shows Payable, and "20" or any other value,
        // including unknown codes, shows Canceled with the same color.
        when(item.status){
            "0" -> {
                helper.setTextColor(R.id.item_tran_tv_status, ContextCompat.getColor(mContext,R.color.FFFF8B17))
                helper.setText(R.id.item_tran_tv_status, mContext.getString(R.string.capital_approved))
            }
            "10" -> {
                helper.setTextColor(R.id.item_tran_tv_status, ContextCompat.getColor(mContext,R.color.FF0DCA9A))
                helper.setText(R.id.item_tran_tv_status,"Payable")
            }
            "20" -> {
                helper.setTextColor(R.id.item_tran_tv_status, ContextCompat.getColor(mContext,R.color.FFF54E51))
                helper.setText(R.id.item_tran_tv_status,"Canceled")
            }
            else -> {
                helper.setTextColor(R.id.item_tran_tv_status, ContextCompat.getColor(mContext,R.color.FFF54E51))
                helper.setText(R.id.item_tran_tv_status,"Canceled")
            }
        }
    }


}
