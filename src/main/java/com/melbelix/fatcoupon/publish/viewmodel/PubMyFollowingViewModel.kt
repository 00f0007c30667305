/*
 * Drives a list of PubMeDetailBean.DataBean.UserBean items for users being followed, using the
 * same shape as the followers screen. following loads rows into the inherited listData, and
 * pubFollow and pubUnFollow let a row change its follow state, each reporting through its own
 * LiveData. Every request goes through excuted with compositeDisposable, and each failure posts
 * null and shows the message as a short toast.
 */
package com.melbelix.fatcoupon.publish.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.publish.bean.PubMeDetailBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted
import com.google.gson.JsonElement

class PubMyFollowingViewModel : BaseRecyclerViewViewModel<PubMeDetailBean.DataBean.UserBean>() {

    /**
     * Holds the JSON reply of the latest successful follow call, or null after a failed one.
     */
    val pubFollowData by lazy {
        MutableLiveData<JsonElement>()
    }

    val pubUnFollowData by lazy {
        MutableLiveData<JsonElement>()
    }

    /**
     * userId is sent as given; there is no check that it is non-empty or already followed.
     */
    fun pubFollow(userId: String) {
        Api.apiService.pubFollow(userId).excuted(
            compositeDisposable,
            { pubFollowData.value = it },
            { _, msg ->
                pubFollowData.value = null
                ToastUtil.showShort(msg)
            })
    }

    fun pubUnFollow(userId: String) {
        Api.apiService.pubUnFollow(userId).excuted(
            compositeDisposable,
            { pubUnFollowData.value = it },
            { _, msg ->
                pubUnFollowData.value = null
                ToastUtil.showShort(msg)
            })
    }

    /**
     * Reads its query from the caller's map and does not add or change any keys itself.
     */
    fun following(map: MutableMap<String, Any>) {
        Api.apiService.following(map).excuted(
            compositeDisposable,
            {
                // A fresh value replaces the whole list, so an observer that keeps earlier pages
                // must merge them itself.
                listData.value = it.data
            }, onHandleError = { _, msg ->
                listData.value = null
                ToastUtil.showShort(msg)
            })
    }
}
