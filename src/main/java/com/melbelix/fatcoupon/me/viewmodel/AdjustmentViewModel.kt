/*
 * Loads adjustment records by calling the adjust endpoint with the caller's query map and
 * publishing the nested data list to listData.
 */
package com.melbelix.fatcoupon.me.viewmodel

import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.me.bean.AdjustmentBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted

class AdjustmentViewModel : BaseRecyclerViewViewModel<AdjustmentBean.DataBean.AdjustDataBean>() {

    fun getAdjustment(map: Map<String, Any>){
        // On failure listData becomes null and the message is toasted, so observers must treat
        // null as an error.
        Api.apiService.adjust(map).excuted(disposables = compositeDisposable, onSuccess = {
                listData.value = it.data.data
        }, onHandleError = { _, msg ->
            listData.value = null
            ToastUtil.showShort(msg)
        })
    }

}
