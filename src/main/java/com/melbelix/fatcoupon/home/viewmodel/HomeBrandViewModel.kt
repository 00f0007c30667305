/*
 * Exposes the store and brand screen's network actions as LiveData: each public method fires one
 * Api.apiService request and routes its outcome into its own LiveData field. Every request goes
 * through excuted with the inherited compositeDisposable. On success the response is stored as is,
 * except getStoreItem, which unwraps it into the inherited listData. On error the field is set to
 * null and the message is shown as a toast, so observers must treat a null emission as failure.
 * Paired fields such as alertData and unAlertData let the screen tell an add result from a remove
 * result.
 */
package com.melbelix.fatcoupon.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.deals.bean.DealsListBean
import com.melbelix.fatcoupon.home.bean.HotPicksBean
import com.melbelix.fatcoupon.home.bean.StoreInfoBean
import com.melbelix.fatcoupon.utils.excuted
import com.melbelix.fatcoupon.utils.ToastUtil
import com.google.gson.JsonElement

/**
 * The paged store items are kept in the inherited listData, whose element type is
 * HotPicksBean.DataBean.
 */
class HomeBrandViewModel : BaseRecyclerViewViewModel<HotPicksBean.DataBean>() {

    //活动列表
    val dealData: MutableLiveData<DealsListBean> by lazy { MutableLiveData<DealsListBean>() }

    //添加alert_product
    val alertData: MutableLiveData<JsonElement> by lazy { MutableLiveData<JsonElement>() }
    //移除alert_product
    val unAlertData: MutableLiveData<JsonElement> by lazy { MutableLiveData<JsonElement>() }

    //商店详情
    val storeInfoData: MutableLiveData<StoreInfoBean> by lazy { MutableLiveData<StoreInfoBean>() }
    //添加收藏
    val collectionData: MutableLiveData<JsonElement> by lazy { MutableLiveData<JsonElement>() }
    /**
     * Result of removing a store from favorites; it is set to null when that request fails.
     */
    val unCollectionData: MutableLiveData<JsonElement> by lazy { MutableLiveData<JsonElement>() }
    /**
     * Add and remove results for a single deal's favorite state; each becomes null on failure, so
     * null never stands for a successful response.
     */
    val favoriteDealData: MutableLiveData<JsonElement> by lazy { MutableLiveData<JsonElement>() }
    val unfavoriteDealData: MutableLiveData<JsonElement> by lazy { MutableLiveData<JsonElement>() }

    /**
     * Flash products response; it is reset to null on error, which replaces any earlier successful
     * result.
     */
    val productFlashDatas: MutableLiveData<HotPicksBean> by lazy { MutableLiveData<HotPicksBean>() }



    fun productsFlash(map: Map<String, Any>) {
        // The callbacks use setValue, which LiveData allows only on the main thread, so excuted
        // must deliver them there. The map is passed on unchanged as request parameters.
        Api.apiService.productsFlash(map).excuted(
                compositeDisposable, onSuccess = { productFlashDatas.value = it }, onHandleError = { _, msg ->
            productFlashDatas.value = null
            ToastUtil.showShort(msg)
        })
    }

    fun favoriteDeals(dealsId: String) {
        // An empty map is sent as the extra parameters, so dealsId alone identifies the target
        // deal.
        Api.apiService.favoriteDeals(dealsId, mutableMapOf()).excuted(
                compositeDisposable,
                onSuccess = {
                    favoriteDealData.value = it
                }, onHandleError = { _, msg ->
            favoriteDealData.value = null
            ToastUtil.showShort(msg)
        })
    }

    fun unfavoriteDeals(dealsId: String) {
        Api.apiService.unfavoriteDeals(dealsId, mutableMapOf()).excuted(
            compositeDisposable,
            onSuccess = {
                unfavoriteDealData.value = it
            }, onHandleError = { _, msg ->
                unfavoriteDealData.value = null
                ToastUtil.showShort(msg)
            })
    }


    //添加收藏店铺
    fun getStoreCollection(storeId: String) {
        Api.apiService.storeCollection(storeId, mutableMapOf()).excuted(
            compositeDisposable,
            onSuccess = {
                collectionData.value = it
            }, onHandleError = { _, msg ->
                collectionData.value = null
                ToastUtil.showShort(msg)
            })
    }

    //取消收藏店铺
    fun getStoreUnCollection(storeId: String) {
        Api.apiService.storeUnCollection(storeId, mutableMapOf()).excuted(
            compositeDisposable,
            onSuccess = {
                unCollectionData.value = it
            }, onHandleError = { _, msg ->
                unCollectionData.value = null
                ToastUtil.showShort(msg)
            })
    }

    //获取商店详情
    fun storeInfo(id: String) {
        Api.apiService.storeInfo(id).excuted(
            compositeDisposable,
            onSuccess = {
                storeInfoData.value = it
            }, onHandleError = { _, msg ->
                storeInfoData.value = null
                ToastUtil.showShort(msg)
            })
    }


    //添加商店提醒
    fun getStoreAlert(storeId: String) {
        Api.apiService.storeAlert(storeId, mutableMapOf()).excuted(
            compositeDisposable,
            onSuccess = {
                alertData.value = it
            }, onHandleError = { _, msg ->
                alertData.value = null
                ToastUtil.showShort(msg)
            })
    }


    //取消商店提醒
    fun getStoreUnAlert(storeId: String) {
        Api.apiService.storeUnAlert(storeId, mutableMapOf()).excuted(
            compositeDisposable,
            onSuccess = {
                unAlertData.value = it
            }, onHandleError = { _, msg ->
                unAlertData.value = null
                ToastUtil.showShort(msg)
            })
    }

    //获取商店详情分页数据
    fun getStoreItem(storeId: String, map: Map<String, Any>) {
        // Only it.data reaches listData and the rest of the response is dropped; a failure posts
        // null into that same list field.
        Api.apiService.storeBrandItems(storeId, map).excuted(
            compositeDisposable,
            onSuccess = {
                listData.value = it.data
            }, onHandleError = { _, msg ->
                listData.value = null
                ToastUtil.showShort(msg)
            })
    }



    //获取活动列表
    fun getDealsList(map: Map<String, Any>) {
        // An error sets dealData to null instead of keeping the previous list, so observers must
        // guard against null.
        Api.apiService.dealsList(map).excuted(
                compositeDisposable,
                onSuccess = {
                    dealData.value = it
                }, onHandleError = { _, msg ->
            dealData.value = null
            ToastUtil.showShort(msg)
        })
    }
}
