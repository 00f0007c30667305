/*
 * Backs a web detail screen with four LiveData fields, each filled by one network call. Every
 * request method passes an Api.apiService call to excuted together with the shared
 * compositeDisposable, a success callback that posts the response and an error callback that posts
 * null. Observers therefore get either a response or null. Store search and store script failures
 * also show the server message in a toast.
 */
package com.melbelix.fatcoupon.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.home.bean.PointBean
import com.melbelix.fatcoupon.home.bean.StoreScriptBean
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.melbelix.fatcoupon.utils.excuted
import com.melbelix.fatcoupon.utils.ToastUtil
import com.google.gson.JsonElement

class WebDetailViewModel : BaseViewModel() {

    /**
     * The lazy delegates create each LiveData on first access, and every later observer or setter
     * uses that same instance.
     */
    val scriptData by lazy { MutableLiveData<StoreScriptBean>() }
    val contentData by lazy { MutableLiveData<StoresListBean>() }
    val scanCouponData by lazy { MutableLiveData<PointBean>() }
    val redirectData by lazy { MutableLiveData<JsonElement>() }

    fun redirect(map: Map<String, Any?>){
        excuted(Api.apiService.redirect(map),compositeDisposable,{
            redirectData.value = it
        },{ code, _ ->
            redirectData.value = null
        })
    }

    fun scanCoupon(storeId: String){
        // The request carries an empty mutable map next to the store id.
        excuted(Api.apiService.scanCoupon(storeId,mutableMapOf<String, Any>()),compositeDisposable,{
            scanCouponData.value = it
        },{ code, _ ->
            scanCouponData.value = null
        })
    }

    fun getStoresList(map: Map<String, Any?>){
        excuted(Api.apiService.searchStore(map),compositeDisposable,{
            contentData.value = it
        },{ code, msg ->
            contentData.value = null
            // Redirect and scan failures stay silent, but this failure and the script failure show
            // the error message.
            ToastUtil.showShort(msg)
        })
    }

    fun getStoreScript(storeId:String){
        excuted(Api.apiService.getStoreScript(storeId),
            compositeDisposable,
            { bean->
                scriptData.value = bean
            },
            { code, msg ->
                scriptData.value = null
                ToastUtil.showShort(msg)
            })
    }

}
