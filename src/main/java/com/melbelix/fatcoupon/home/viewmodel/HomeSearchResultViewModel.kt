/*
 * Sends search requests through the shared API service and publishes each response to observers
 * through LiveData. Each request is tied to the inherited compositeDisposable. On success the
 * response is posted; on failure null is posted and the error message is shown as a toast. Product
 * search posts only the data list to listData and passes the total count to itemCounts.
 */
package com.melbelix.fatcoupon.home.viewmodel

import androidx.lifecycle.MutableLiveData

import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.home.bean.HotPicksBean
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.melbelix.fatcoupon.utils.excuted
import com.melbelix.fatcoupon.utils.ToastUtil

class HomeSearchResultViewModel:BaseRecyclerViewViewModel<HotPicksBean.DataBean>() {

    val vagueData by lazy { MutableLiveData<StoresListBean>() }
    //搜索结果总数回调
    var itemCounts:((String)->Unit)? = null


    // 根据模糊字段获取
    fun getVagueStore(map: MutableMap<String, Any>) {
        Api.apiService.searchStore(map).excuted(compositeDisposable, { vagueData.value = it }, {_, msg ->
            vagueData.value = null
            ToastUtil.showShort(msg)
        })
    }
    //根据字段搜索
    fun getProductsSearch(map: MutableMap<String, Any>) {
        // itemCounts is called before listData is set, so a listener gets the count before the
        // list; when itemCounts is null the count is dropped.
        Api.apiService.productsSearch(map).excuted(compositeDisposable, { itemCounts?.invoke(it.count); listData.value = it.data }, {_, msg ->
            listData.value = null
            ToastUtil.showShort(msg)
        })
    }

    val storeData by lazy { MutableLiveData<StoresListBean>() }
    //根据条件搜索
    fun getStoresList(map: MutableMap<String, Any>) {
        Api.apiService.storeList(map).excuted(compositeDisposable, { storeData.value = it }, {_, msg ->
            storeData.value = null
            ToastUtil.showShort(msg)
        })
    }
}
