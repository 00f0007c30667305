/*
 * Loads the community list into the inherited listData and sends like, unlike and coupon-vote
 * requests. Each result is posted to its own LiveData, and null is posted when a request fails.
 */
package com.melbelix.fatcoupon.community.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.community.bean.CommunityBean
import com.melbelix.fatcoupon.community.bean.VoteCouponBean
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted
import com.google.gson.JsonElement

class CommunityViewModel : BaseRecyclerViewViewModel<CommunityBean.DataBean>() {

    val voteCouponData: MutableLiveData<VoteCouponBean?> by lazy { MutableLiveData<VoteCouponBean?>() }
    /**
     * Like and unlike both write here, so the value alone doesn't show which of the two requests
     * produced it.
     */
    val likeData: MutableLiveData<JsonElement?> by lazy { MutableLiveData<JsonElement?>() }
    fun getCommunityUnLike(id: String) {
        // The id is passed together with a new empty mutable map as the second argument.
        val call = Api.apiService.communityUnLike(id, mutableMapOf())
        excuted(call,compositeDisposable,{
            likeData.value = it
        },{code, err ->
            likeData.value = null
            ToastUtil.showShort(err)
        })
    }
    fun getCommunityLike(id: String) {
        val call = Api.apiService.communityLike(id, mutableMapOf())
        excuted(call,compositeDisposable,{
            likeData.value = it
        },{code, err ->
            likeData.value = null
            ToastUtil.showShort(err)
        })
    }

    /**
     * A failure here only sets voteCouponData to null and shows no toast, unlike the other
     * requests.
     */
    fun getVoteCoupon(map: Map<String,Any>) {
        val call = Api.apiService.voteCoupon(map)
        excuted(call,compositeDisposable,{
            voteCouponData.value = it
        },{code, err ->
            voteCouponData.value = null
        })
    }
    fun getCommunityList(map: Map<String,Any>) {
        val call = Api.apiService.communityList(map)
        excuted(call,compositeDisposable,{
            // Only the response's data field reaches listData. On failure listData becomes null
            // and the error is shown as a toast.
            listData.value = it.data
        },{code, err ->
            listData.value = null
            ToastUtil.showShort(err)
        })
    }
}
