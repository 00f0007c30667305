/*
 * Passes the caller's request map to the wishList endpoint and exposes the returned data list
 * through the inherited list LiveData.
 */
package com.melbelix.fatcoupon.me.viewmodel

import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.home.bean.HotPicksBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted

class WishListViewModel : BaseRecyclerViewViewModel<HotPicksBean.DataBean>() {
    /**
     * A failed request sets the list to null and shows the error message as a short toast.
     */
    fun wishList(map: Map<String, Any>) {
        Api.apiService.wishList(map)
            .excuted(compositeDisposable, { listData.value=it.data },
                { code: Int, msg: String ->  listData.value=null ; ToastUtil.showShort(msg) })
    }
}
