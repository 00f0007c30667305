/*
 * Loads the collection deals list for the given query map into listData; a failure sets listData
 * to null and toasts the message.
 */
package com.melbelix.fatcoupon.me.viewmodel

import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.me.bean.CollectionBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted

class CollectionViewModel : BaseRecyclerViewViewModel<CollectionBean.DataBean>() {

    fun collectionDealsList(map: Map<String, Any>){
        // Passing compositeDisposable ties the request's subscription to the disposables held by
        // the base view model.
        Api.apiService.collectionDealsList(map).excuted(disposables = compositeDisposable, onSuccess = {
            listData.value = it.data
        }, onHandleError = { _, msg ->
            listData.value = null
            ToastUtil.showShort(msg)
        })
    }
}
