/*
 * Handles a report request's boolean result: on true it flags the review item as reported,
 * refreshes its row with the item as payload and shows a toast.
 */
package com.melbelix.fatcoupon.home

import com.melbelix.fatcoupon.home.bean.ProductsCommentsBean
import com.melbelix.fatcoupon.utils.ToastUtil

internal class ReportResultCallback(
    private val item: ProductsCommentsBean.DataBean?,
    private val activity: SingleItemDetailActivity,
    private val position: Int
) : Function1<Boolean, Unit> {
    override fun invoke(state: Boolean) {
        // A false result leaves the item and the list unchanged.
        if (state) {
            item?.isReportProduct = true
            activity.reviewAdapter.notifyItemChanged(position, item)
            ToastUtil.showShort("Report successful!")
        }
    }
}
