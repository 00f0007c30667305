/*
 * Sends an agree or an oppose vote for an id and posts each reply to its own LiveData. On failure
 * that LiveData is set to null and the error message is shown as a toast.
 */
package com.melbelix.fatcoupon.community.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted
import com.google.gson.JsonElement

class CouponDetailViewModel : BaseViewModel() {
    /**
     * Agree and oppose results are kept in separate LiveData, so observers know which request
     * answered.
     */
    val voteAgreeData: MutableLiveData<JsonElement?> by lazy { MutableLiveData<JsonElement?>() }
    val voteOppositionData: MutableLiveData<JsonElement?> by lazy { MutableLiveData<JsonElement?>() }

    fun getVoteOppositionData(id: String) {
        val call = Api.apiService.voteOpposition(id)
        excuted(call,compositeDisposable,{
            voteOppositionData.value = it
        },{code, err ->
            voteOppositionData.value = null
            ToastUtil.showShort(err)
        })
    }
    fun getVoteAgree(id: String) {
        val call = Api.apiService.voteAgree(id)
        excuted(call,compositeDisposable,{
            voteAgreeData.value = it
        },{code, err ->
            voteAgreeData.value = null
            ToastUtil.showShort(err)
        })
    }
}
