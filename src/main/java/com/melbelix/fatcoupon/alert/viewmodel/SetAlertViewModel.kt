/*
 * Adds, deletes and lists subscriptions, with each request writing its result to its own LiveData:
 * addData, deleteData or the inherited listData. Each failure posts null to that LiveData and
 * toasts the message.
 */
package com.melbelix.fatcoupon.alert.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.alert.bean.SetAlertBean
import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted
import com.google.gson.JsonElement
import okhttp3.MediaType
import okhttp3.RequestBody

class SetAlertViewModel : BaseRecyclerViewViewModel<SetAlertBean.DataBean>() {

    /**
     * addData and deleteData carry the untyped JsonElement reply, or null after a failure.
     */
    val addData by lazy { MutableLiveData<JsonElement>() }
    val deleteData by lazy { MutableLiveData<JsonElement>() }

    // 添加订阅信息
    fun addSub(content: String) {
        Api.getApiService().addSub(content).excuted(compositeDisposable, {
            addData.value = it
        }, { _, message ->
            addData.value = null
            ToastUtil.showShort(message)
        })
    }

    // 删除订阅信息
    fun deleteSub(subId: String) {
        // The subId string is sent as the whole JSON body unchanged, so any JSON wrapping has to
        // be in subId itself.
        val body = RequestBody.create(MediaType.parse("application/json"), subId)
        Api.getApiService().deleteSub(body).excuted(compositeDisposable, {
            deleteData.value = it
        }, { _, message ->
            deleteData.value = null
            ToastUtil.showShort(message)
        })
    }

    // 获取订阅列表信息
    fun subscribesList(map: Map<String, Any>) {
        Api.getApiService().subscribes(map).excuted(compositeDisposable, {
            listData.value = it.data
        }, { _, message ->
            listData.value = null
            ToastUtil.showShort(message)
        })
    }
}
