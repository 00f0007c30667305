/*
 * Fetches stores matching the given query map and posts the whole StoresListBean to contentData.
 * On failure contentData becomes null and the error message shows as a short toast, so observers
 * must accept null.
 */
package com.melbelix.fatcoupon.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted

class SearchViewModel : BaseViewModel() {
    val contentData : MutableLiveData<StoresListBean> by lazy { MutableLiveData<StoresListBean>() }

    fun getStoresList(map: Map<String, Any>) {
        Api.apiService.searchStore(map).excuted(compositeDisposable,{
            contentData.value = it
        },{code,msg->
            contentData.value = null
            ToastUtil.showShort(msg)
        })
    }

}
