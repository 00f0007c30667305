/*
 * Passes the caller's request map to the tranOrders endpoint and exposes the returned data list
 * through the inherited list LiveData.
 */
package com.melbelix.fatcoupon.me.viewmodel

import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.me.bean.TranBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted

class TranViewModel : BaseRecyclerViewViewModel<TranBean.DataBean>() {
    /**
     * On failure, the list becomes null and the message is shown as a short toast.
     */
    fun tranOrders(map: Map<String, Any>) {
        Api.apiService.tranOrders(map)
            .excuted(compositeDisposable, {
                listData.value=it.data
            }, {code: Int, msg: String ->  listData.value=null ;ToastUtil.showShort(msg) })
    }

}
