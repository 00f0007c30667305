/*
 * Sends an invite for one email address and publishes the server's JSON reply through inviteData,
 * with the request tied to the view model's compositeDisposable.
 */
package com.melbelix.fatcoupon.me.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted
import com.google.gson.JsonElement

class InviteFriendViewModel : BaseViewModel() {

    val inviteData by lazy { MutableLiveData<JsonElement>() }

    fun getInvite(email: String) {
        Api.apiService.invite(email).excuted(compositeDisposable, {
            inviteData.value = it
        }, {_, msg ->
            inviteData.value = null
            ToastUtil.showShort(msg)
        })
    }

}
