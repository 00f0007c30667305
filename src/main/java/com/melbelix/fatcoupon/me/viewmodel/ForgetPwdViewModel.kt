/*
 * Starts the forgot-password request for an email address and exposes the raw JSON reply through
 * forgetEmailData.
 */
package com.melbelix.fatcoupon.me.viewmodel

import androidx.lifecycle.MutableLiveData

import com.melbelix.fatcoupon.base.BaseViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted
import com.google.gson.JsonElement

class ForgetPwdViewModel : BaseViewModel() {

    val forgetEmailData: MutableLiveData<JsonElement> by lazy { MutableLiveData<JsonElement>() }

    fun getForgetEmail(email: String){
        // The email goes straight to forgetEmail without checks; on error forgetEmailData is set
        // to null and the message is toasted.
        Api.apiService.forgetEmail(email).excuted(disposables = compositeDisposable, onSuccess = {
            forgetEmailData.value = it
        }, onHandleError = { _, msg ->
            forgetEmailData.value = null
            ToastUtil.showShort(msg)
        })
    }
}
