/*
 * Fetches stores into contentData and one store's offers into the inherited listData, each through
 * excuted with compositeDisposable. A failure sets the target LiveData to null and toasts the
 * message, so observers must handle null.
 */
package com.melbelix.fatcoupon.deals.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.deals.bean.DealOfferBean
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted

class DealsViewModel : BaseRecyclerViewViewModel<DealOfferBean.DataBean>() {
    /**
     * Created on first access, this holds the whole StoresListBean response rather than a data
     * field, and is null after a failed request.
     */
    val contentData by lazy { MutableLiveData<StoresListBean>() }


    fun getStoresLists(map: MutableMap<String, Any>) {
        Api.apiService.storeList(map).excuted(compositeDisposable, {
            contentData.value = it
        }, { _, msg ->
            contentData.value = null
            ToastUtil.showShort(msg)
        })


    }


    /**
     * The id is passed to storeOffer apart from the query map, and only the response's data list
     * reaches listData.
     */
    fun getDealsList(id: String, map: MutableMap<String, Any>) {

        Api.apiService.storeOffer(id, map).excuted(compositeDisposable,
                onSuccess = {
                    listData.value = it.data
                },
                onHandleError = { _, msg ->
                    listData.value = null
                    ToastUtil.showShort(msg)
                })
    }
}
