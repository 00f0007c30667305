/*
 * Sends requests through excuted and ties each request to compositeDisposable. It publishes
 * results to LiveData observers. The profile lookup and the version check post their bean on
 * success and null on failure. The token upload saves its values with SpUtil. Activation posts a
 * JSON body and ignores the reply.
 */
package com.melbelix.fatcoupon.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.home.bean.ActivateBean
import com.melbelix.fatcoupon.home.bean.UpdateVersionBean
import com.melbelix.fatcoupon.me.bean.LoginInfoBean
import com.melbelix.fatcoupon.utils.excuted
import com.google.gson.Gson
import com.sysavik.mudule_base.utils.SpUtil
import okhttp3.MediaType
import okhttp3.RequestBody

class MainViewModel : BaseViewModel() {
    val updateData: MutableLiveData<UpdateVersionBean> by lazy {
        MutableLiveData<UpdateVersionBean>()
    }
    val registerData: MutableLiveData<LoginInfoBean> by lazy {
        MutableLiveData<LoginInfoBean>()
    }

    fun getPersonalInfo() {
        // On success the profile is posted; on failure null is posted, so observers must treat
        // null as no profile.
        excuted(Api.apiService.personalInfo(), compositeDisposable,
                {
                    registerData.value = it
                },
                { _: Int, _: String ->
                    registerData.value = null
                })

    }

    fun active(token: String, deviceId: String) {
        val activateBean = ActivateBean().apply {
            this.deviceId = deviceId
            this.token = token
        }
        // A fresh Gson turns the bean holding deviceId and token into the JSON request body.
        val bodyStr = Gson().toJson(activateBean)
        val body = RequestBody.create(MediaType.parse("application/json"),
                bodyStr);
        // Both callbacks are empty, so the result and any error are dropped.
        excuted(Api.apiService.activate(body), compositeDisposable,
                {

                },
                { _: Int, _: String ->

                })

    }

    fun uploadToken(token: String) {
        excuted(Api.apiService.tokenNotification(token, "android"), compositeDisposable,
                {
                    // The token is stored only after the server accepts it. An endpoint is stored
                    // only when non-empty, so a blank reply keeps the earlier saved one.
                    SpUtil.getInstance().commit("token", token)
                    val endpoint = it.endpoint
                    if(!endpoint.isNullOrEmpty()){
                        SpUtil.getInstance().commit("endpoint", endpoint)
                    }
                },
                { _: Int, _: String ->

                })

    }

    fun getUpdateVersion(version: String) {
        excuted(Api.apiService.updateVersion(version), compositeDisposable,
                {
                    // Failure posts null here too, replacing any earlier update result.
                    updateData.value = it
                },
                { _: Int, _: String ->
                    updateData.value = null
                })
    }
}
