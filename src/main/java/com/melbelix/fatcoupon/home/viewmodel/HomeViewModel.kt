/*
 * Loads a store list and categories through the shared API service. Only the response's data list
 * goes into the inherited listData, while categories are posted whole to categoryData. On failure,
 * either request posts null and shows the message as a toast.
 */
package com.melbelix.fatcoupon.home.viewmodel

import androidx.lifecycle.MutableLiveData

import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.home.bean.CategoryBean
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.melbelix.fatcoupon.utils.excuted
import com.melbelix.fatcoupon.utils.ToastUtil

class HomeViewModel :BaseRecyclerViewViewModel<StoresListBean.DataBean>() {

    //店铺列表存储
    fun getStoresList(map: MutableMap<String, Any>) {
        Api.apiService.storeList(map).excuted(compositeDisposable, { listData.value = it.data }, {_, msg -> listData.value = null
            ToastUtil.showShort(msg)
        })
    }


    /**
     * Created on first access, so observers and getCategory share one instance.
     */
    val categoryData by lazy { MutableLiveData<CategoryBean>() }

    fun getCategory() {
        Api.apiService.getCategory().excuted(compositeDisposable, { categoryData.value = it }, {_, msg ->
            categoryData.value = null
            ToastUtil.showShort(msg)
        })
    }
}
