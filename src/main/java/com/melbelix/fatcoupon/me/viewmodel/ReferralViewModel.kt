/*
 * Passes the caller's request map to the ordersReferred endpoint and exposes the returned data
 * list through the inherited list LiveData.
 */
package com.melbelix.fatcoupon.me.viewmodel

import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.me.bean.TranBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted

class ReferralViewModel : BaseRecyclerViewViewModel<TranBean.DataBean>() {
    /**
     * On error, the list is set to null and the message is shown as a short toast.
     */
    fun getReferral(map: Map<String, Any>) {
        Api.apiService.ordersReferred(map)
            .excuted(compositeDisposable, { listData.value=it.data },
                { code: Int, msg: String ->  listData.value=null ; ToastUtil.showShort(msg) })
    }
}
