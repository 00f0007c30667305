/*
 * Holds the store screens' network calls and exposes each response through LiveData for the UI to
 * observe. Every method sends one request through Api.apiService, passes the inherited
 * compositeDisposable to excuted, and then writes either the success result or null into one
 * field. Results that fill a list go into the inherited listData, and the other results get their
 * own field. Most failure paths also show the error message as a short toast.
 */
package com.melbelix.fatcoupon.stores.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.melbelix.fatcoupon.utils.excuted
import com.melbelix.fatcoupon.utils.ToastUtil
import com.google.gson.JsonElement

class StoresViewModel : BaseRecyclerViewViewModel<StoresListBean.DataBean>() {


   /**
    * Receives the whole search response from getVagueStore; null marks a failed request, so
    * observers must handle null.
    */
   val vagueData: MutableLiveData<StoresListBean> by lazy { MutableLiveData<StoresListBean>() }
   /**
    * Raw JSON from collecting a store, or null on failure; unCollectionData below follows the same
    * rule for cancelling.
    */
   val collectionData: MutableLiveData<JsonElement> by lazy { MutableLiveData<JsonElement>() }
   val unCollectionData: MutableLiveData<JsonElement> by lazy { MutableLiveData<JsonElement>() }

   /**
    * Set by getStoreCollection(map), the only method whose failure path shows no toast, so
    * observers see just null.
    */
   val storeCnData: MutableLiveData<StoresListBean> by lazy { MutableLiveData<StoresListBean>() }

    /**
     *   描述：收藏的店铺列表
     */
    fun getStoreCollection(map: Map<String, Any>) {
        Api.apiService.storesCollection(map).excuted(
            compositeDisposable,
            {
                storeCnData.value = it
            },
            { code, message ->
                storeCnData.value = null
            })
    }

    /**
     * Calls the same endpoint as getStoreCollection(map) but puts only the data list into the
     * shared listData.
     */
    fun getStoreCollection2(map: Map<String, Any>) {
        Api.apiService.storesCollection(map).excuted(
            compositeDisposable,
            {
                listData.value = it.data
            },
            { code, message ->
                listData.value = null
                ToastUtil.showShort(message)
            })
    }

    /**
     *   描述：店铺收藏 返回一个json对象
     */
    fun getStoreCollection(storeId: String) {
        // This overload takes a store id plus an empty mutable map as extra parameters.
        Api.apiService.storeCollection(storeId, mutableMapOf()).excuted(
            compositeDisposable,
            {
                collectionData.value = it
            },
            { code, message ->
                collectionData.value = null
                ToastUtil.showShort(message)
            })
    }

    /**
     *   描述：取消店铺收藏 返回一个json对象
     */
    fun getStoreUnCollection(storeId: String) {
        Api.apiService.storeUnCollection(storeId, mutableMapOf()).excuted(
            compositeDisposable,
            {
                unCollectionData.value = it
            },
            { code, message ->
                unCollectionData.value = null
                ToastUtil.showShort(message)
            })
    }

    /**
     *   描述：模糊查询店铺
     */
    fun getVagueStore(map: Map<String, Any>) {
        Api.apiService.searchStore(map).excuted(
            compositeDisposable,
            {
                vagueData.value = it
            },
            { code, message ->
                vagueData.value = null
                ToastUtil.showShort(message)
            })
    }

    fun getVagueStore2(map: Map<String, Any>) {
        Api.apiService.searchStore(map).excuted(
            compositeDisposable,
            {
                listData.value = it.data
            },
            { code, message ->
                listData.value = null
                ToastUtil.showShort(message)
            })
    }

    /**
     *   描述：店铺列表
     */
    fun getStoresList(map: Map<String, Any>) {
        Api.apiService.storeList(map).excuted(
            compositeDisposable,
            {
                // Runs only on success and before listData changes, so the callback still sees the
                // previous list.
                callBackSearch?.invoke()
                listData.value = it.data
            },
            { code, message ->
                listData.value = null
                ToastUtil.showShort(message)
            })
    }

    /**
     * Assigned by the caller; while null, getStoresList skips the callback.
     */
    var callBackSearch: (() -> Unit)? = null
}
