/*
 * Lists subscription keywords as rows, each with a delete view that reports taps as child clicks.
 */
package com.melbelix.fatcoupon.alert.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.alert.bean.SetAlertBean

class AlertAddAdapter(data: MutableList<SetAlertBean.DataBean>) :
    BaseQuickAdapter<SetAlertBean.DataBean, BaseViewHolder>(R.layout.item_add_alert_rv, data) {
    override fun convert(helper: BaseViewHolder, item: SetAlertBean.DataBean) {

        helper.setText(R.id.item_add_alert_tv_name, item.keyword)

        // Registration only: the delete action comes from whatever child-click listener the
        // adapter has.
        helper.addOnClickListener(R.id.item_add_alert_tv_delete)
    }
}
