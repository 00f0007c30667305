/*
 * Binds each invited friend's email and join time to a row, reformatting the time for display.
 */
package com.melbelix.fatcoupon.me.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.InviteBean
import com.melbelix.fatcoupon.utils.StringUtils

/**
 * More ：Invite list adapter, one row per invited friend with the date they joined.
 */
class InviteListAdapter(data: MutableList<InviteBean.InviteData>) :
    BaseQuickAdapter<InviteBean.InviteData, BaseViewHolder>(
        R.layout.item_invite_list_rv, data
    ) {
    override fun convert(helper: BaseViewHolder, item: InviteBean.InviteData) {
        helper.setText(R.id.item_invite_tv_email, item.email)
        // Null or empty times clear the text explicitly, since recycled rows would otherwise keep
        // an earlier friend's date.
        if (!item.createdAt.isNullOrEmpty()) {
            // Rewrites a time in the first pattern into the second, month/day/year form.
            helper.setText(
                R.id.item_invite_tv_time, StringUtils.transformationTime(
                    item.createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    "MM/dd/yyyy"
                )
            )
        } else {
            helper.setText(R.id.item_invite_tv_time, "")
        }
    }
}
