/*
 * Passes the caller's request map to the shoppingTrip endpoint and exposes the returned data list
 * through the inherited list LiveData.
 */
package com.melbelix.fatcoupon.me.viewmodel

import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.me.bean.ShoppingTripsBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted

class ShoppingTripsViewModel : BaseRecyclerViewViewModel<ShoppingTripsBean.DataBean>() {
    /**
     * A failure sets the list to null and shows the message as a short toast.
     */
    public fun shoppingTrip(map: Map<String, Any>) {
        Api.apiService.shoppingTrip(map)
            .excuted(compositeDisposable, { listData.value=it.data },
                { code: Int, msg: String ->  listData.value=null ; ToastUtil.showShort(msg) })
    }
}
