/*
 * Sends a password update as a JSON request body and exposes the raw JsonElement reply through
 * updatePwdData, which becomes null on failure.
 */
package com.melbelix.fatcoupon.me.viewmodel

import androidx.lifecycle.MutableLiveData

import com.melbelix.fatcoupon.base.BaseViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted
import com.google.gson.JsonElement

import okhttp3.MediaType
import okhttp3.RequestBody

class ChangePwdViewModel : BaseViewModel() {
    val updatePwdData: MutableLiveData<JsonElement> by lazy { MutableLiveData<JsonElement>() }

    fun getUpdatePwd(data: String){
        // The caller must pass an already serialized JSON string; it is sent unchanged with an
        // application/json content type.
        val requestBody = RequestBody.create(MediaType.parse("application/json"), data)
        Api.apiService.getUpdatePwd(requestBody).excuted(disposables = compositeDisposable, onSuccess = {
            updatePwdData.value = it
        }, onHandleError = { _, msg ->
            updatePwdData.value = null
            ToastUtil.showShort(msg)
        })
    }
}
