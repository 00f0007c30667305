/*
 * Loads coupons for the given query map into the inherited listData and reports the response's
 * count to the caller's CouponCountInterface. The count callback runs only on success, after the
 * list is posted. On failure listData becomes null, a toast shows the message, and the count
 * callback is not called.
 */
package com.melbelix.fatcoupon.home.viewmodel

import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.home.CouponCountInterface
import com.melbelix.fatcoupon.home.bean.StoreCouponBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted

class StoreCouponViewModel : BaseRecyclerViewViewModel<StoreCouponBean.DataBean>() {

    fun getCouponList(map: Map<String, Any>, couponsNum: CouponCountInterface) {
        Api.apiService.couponsPublic2(map).excuted(compositeDisposable, {
            listData.value = it.data
            val count = it.count
            couponsNum.couponNum(count)
        }, { code, msg ->
            listData.value = null
            ToastUtil.showShort(msg)
        })
    }

}
