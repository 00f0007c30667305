/*
 * Loads vote coupons for a list screen, sending the caller's query map unchanged and posting the
 * returned data, or null on failure, to the inherited listData.
 */
package com.melbelix.fatcoupon.community.viewmodel

import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.community.bean.VoteCouponBean
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.utils.excuted
import com.melbelix.fatcoupon.utils.ToastUtil

class AllCouponsViewModel : BaseRecyclerViewViewModel<VoteCouponBean.DataBean>() {
    fun getVoteCoupon(map: MutableMap<String, Any>) {

        // A failure also shows the server's error message as a short toast.
        Api.apiService.voteCoupon(map).excuted(
            disposables = compositeDisposable,
            onSuccess = {
                listData.value = it.data
            },
            onHandleError = { _: Int, errorMsg: String ->
                listData.value = null
                ToastUtil.showShort(errorMsg)
            }
        )
    }
}
