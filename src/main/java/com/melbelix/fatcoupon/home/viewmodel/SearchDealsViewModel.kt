/*
 * Loads deal lists, plain or searched, and favorites or unfavorites a deal, posting each outcome
 * to LiveData. Every request passes compositeDisposable to excuted with a success lambda that
 * posts the response and a failure lambda that posts null and shows the message as a short toast.
 * Lists go into the inherited listData, and favorite results go into their own lazily created
 * LiveData, so observers must handle null on failure.
 */
package com.melbelix.fatcoupon.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.deals.bean.DealsListBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted
import com.google.gson.JsonElement

class SearchDealsViewModel : BaseRecyclerViewViewModel<DealsListBean.DataBean>() {

    /**
     * Invoked only on a successful search and before listData is set, so whoever sets it runs
     * ahead of the list observers.
     */
    var callBackSearch: (() -> Unit)? = null
    val favoriteDealData: MutableLiveData<JsonElement> by lazy { MutableLiveData<JsonElement>() }
    val unfavoriteDealData: MutableLiveData<JsonElement> by lazy { MutableLiveData<JsonElement>() }

    fun favoriteDeals(dealsId: String) {
        Api.apiService.favoriteDeals(dealsId, mutableMapOf())
            .excuted(compositeDisposable, {
                favoriteDealData.value = it
            }, { code, msg ->
                favoriteDealData.value = null
                ToastUtil.showShort(msg)
            })
    }

    fun unfavoriteDeals(dealsId: String) {
        Api.apiService.unfavoriteDeals(dealsId, mutableMapOf())
            .excuted(compositeDisposable, {
                unfavoriteDealData.value = it
            }, { code, msg ->
                unfavoriteDealData.value = null
                ToastUtil.showShort(msg)
            })

    }

    fun getDealsList(map: Map<String, Any>) {
        Api.apiService.dealsList(map).excuted(compositeDisposable, {
            listData.value = it.data
        }, { code, msg ->
            listData.value = null
            ToastUtil.showShort(msg)
        })
    }

    fun getDealsSearch(map: Map<String, Any>) {
        Api.apiService.dealSearch(map).excuted(compositeDisposable, {
            callBackSearch?.invoke()
            listData.value = it.data
        }, { code, msg ->
            listData.value = null
            ToastUtil.showShort(msg)
        })
    }

}
