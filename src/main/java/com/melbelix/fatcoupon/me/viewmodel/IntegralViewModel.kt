/*
 * Backs a points screen: it queries the check-in record, performs the daily check-in and loads
 * pages of point history. Each request goes through excuted with the inherited
 * compositeDisposable. Success values go to recordData, dailyData or the inherited listData. Any
 * failure sets that target to null and shows the server message as a toast.
 */
package com.melbelix.fatcoupon.me.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.me.bean.IntegralBean
import com.melbelix.fatcoupon.me.bean.IntegralRecordBean
import com.melbelix.fatcoupon.utils.excuted
import com.melbelix.fatcoupon.utils.ToastUtil
import com.google.gson.JsonElement

class IntegralViewModel : BaseRecyclerViewViewModel<IntegralBean.DataBean>() {

    /**
     * Raw JSON reply of dailyCheckIn; it is null after a failed check-in.
     */
    val dailyData by lazy { MutableLiveData<JsonElement>() }

    val recordData by lazy { MutableLiveData<IntegralRecordBean>() }

    /**
     * 查詢簽到記錄
     */
    fun checkInRecord(){
        Api.apiService.checkInRecord().excuted(compositeDisposable,
            onSuccess = {
                recordData.value = it
            }, onHandleError = { _, msg ->
                recordData.value = null
                ToastUtil.showShort(msg)
            }
        )
    }

    /**
     * 每日簽到
     */
    fun dailyCheckIn(){
        Api.apiService.dailyCheckIn(mutableMapOf()).excuted(compositeDisposable,
            onSuccess = {
                dailyData.value = it
            }, onHandleError = { _, msg ->
                dailyData.value = null
                ToastUtil.showShort(msg)
            }
        )
    }


    /**
     * The caller-built query map is sent as is, and listData is set to the data list of this
     * reply, replacing its previous value.
     */
    fun pointHistory(map: MutableMap<String, Any>) {
        Api.apiService.pointHistory(map).excuted(compositeDisposable,
            onSuccess = {
                listData.value = it.data
            }, onHandleError = { _, msg ->
                listData.value = null
                ToastUtil.showShort(msg)
            }
        )

    }
}
