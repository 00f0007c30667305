/*
 * Calls the referred endpoint with the caller's query map and posts the response's data into
 * listData, which comes from the recycler base class.
 */
package com.melbelix.fatcoupon.me.viewmodel

import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.me.bean.InviteBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted

class InviteListViewModel : BaseRecyclerViewViewModel<InviteBean.InviteData>() {

    fun pointHistory(map: Map<String,Any>) {
        Api.apiService.referred(map).excuted(compositeDisposable, {
            listData.value = it.data
        }, { _, msg ->
            listData.value = null
            ToastUtil.showShort(msg)
        })
    }


}
