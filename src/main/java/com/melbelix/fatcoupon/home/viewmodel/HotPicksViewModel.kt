/*
 * Loads home-screen, flash-sale, product-list and email data from Api.apiService and publishes
 * each result through LiveData for the UI to observe. Every request goes through excuted with the
 * shared compositeDisposable, a success callback and a failure callback. On failure the matching
 * LiveData is set to null and the server message is shown as a short toast, so observers must
 * treat null as a failed load.
 */
package com.melbelix.fatcoupon.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.home.bean.HomeNewDataBean
import com.melbelix.fatcoupon.home.bean.HomeProductionBean
import com.melbelix.fatcoupon.home.bean.HotPicksBean
import com.melbelix.fatcoupon.utils.excuted
import com.melbelix.fatcoupon.utils.ToastUtil
import com.google.gson.JsonElement

/**
 * listData, inherited from the base class, holds HotPicksBean.DataBean items. Four methods write
 * to it, so whichever of their callbacks runs last decides what the list shows.
 */
class HotPicksViewModel : BaseRecyclerViewViewModel<HotPicksBean.DataBean>() {
    /**
     * Lazy, so each LiveData is created only when first read, either by an observer or by a
     * callback below.
     */
    val homeDatas by lazy { MutableLiveData<HomeNewDataBean>() }
    val emailDatas by lazy { MutableLiveData<JsonElement>() }
    val homeProductDatas by lazy { MutableLiveData<HomeProductionBean>() }
    val productFlashDatas by lazy { MutableLiveData<HotPicksBean>() }

    // 限时抢购
    fun productsFlash2(map: Map<String, Any>) {
        Api.apiService.productsFlash(map).excuted(
                compositeDisposable,
                {
                    // Sets both the shared list and the full response, so a screen can read fields
                    // beyond data from productFlashDatas.
                    listData.value = it.data
                    productFlashDatas.value = it
                },
                { code, msg ->
                    listData.value = null
                    // Both values are cleared on failure, so the list and the response never
                    // disagree.
                    productFlashDatas.value = null
                    ToastUtil.showShort(msg);
                }
        )
    }

    fun emailRemainder() {
        // Sends an empty mutable map as the request parameters, and the raw JsonElement is
        // published unparsed.
        Api.apiService.emailRemainder(mutableMapOf()).excuted(
                compositeDisposable,
                {
                    emailDatas.value = it
                },
                { code, msg ->
                    emailDatas.value = null
                    ToastUtil.showShort(msg);
                }
        )
    }

    /**
     * Takes no parameters, and its result goes only to homeDatas, independent of listData.
     */
    fun getHomeData() {
        Api.apiService.homeData().excuted(
                compositeDisposable,
                {
                    homeDatas.value = it
                },
                { code: Int, msg: String ->
                    homeDatas.value = null
                    ToastUtil.showShort(msg);
                }
        )
    }

    fun getHomeProductData(map: Map<String, Any>) {
        Api.apiService.homeStore(map).excuted(
                compositeDisposable,
                {
                    homeProductDatas.value = it
                },
                { code: Int, msg: String ->
                    homeProductDatas.value = null
                    ToastUtil.showShort(msg);
                }
        )
    }

    /**
     * categoryId is passed separately from map, and the result replaces listData like the other
     * list loaders.
     */
    fun getCategoryProducts(categoryId: String, map: Map<String, Any>) {
        Api.apiService.categoryProducts(categoryId, map).excuted(
                compositeDisposable,
                {
                    listData.value = it.data
                },
                { code, msg ->
                    listData.value = null
                    ToastUtil.showShort(msg);
                }
        )
    }

    fun getProductList(map: Map<String, Any>) {
        Api.apiService.productList(map).excuted(
                compositeDisposable,
                {
                    listData.value = it.data
                },
                { code, msg ->
                    listData.value = null
                    ToastUtil.showShort(msg);
                }
        )
    }

    /**
     * Search results share listData with the product and category lists, so an observer cannot
     * tell from the value alone which call produced it.
     */
    fun getProductsSearch(map: Map<String, Any>) {
        Api.apiService.productsSearch(map).excuted(
                compositeDisposable,
                {
                    listData.value = it.data
                },
                { code, msg ->
                    listData.value = null
                    ToastUtil.showShort(msg);
                }
        )
    }
}
