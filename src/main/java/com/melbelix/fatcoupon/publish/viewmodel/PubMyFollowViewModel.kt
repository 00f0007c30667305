/*
 * Backs a list screen of PubMeDetailBean.DataBean.UserBean items with three network calls, each
 * handed to excuted together with compositeDisposable. followers fills the inherited listData,
 * while pubFollow and pubUnFollow post their raw JSON replies to their own LiveData. On failure,
 * the matching LiveData is set to null and the message is shown as a short toast, so observers
 * must read null as a failed request.
 */
package com.melbelix.fatcoupon.publish.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.publish.bean.PubMeDetailBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted
import com.google.gson.JsonElement

class PubMyFollowViewModel : BaseRecyclerViewViewModel<PubMeDetailBean.DataBean.UserBean>() {

    /**
     * Built lazily on first access, so the screen can observe it before any follow request has
     * been sent.
     */
    val pubFollowData by lazy {
        MutableLiveData<JsonElement>()
    }

    val pubUnFollowData by lazy {
        MutableLiveData<JsonElement>()
    }

    fun pubUnFollow(userId: String) {
        Api.apiService.pubUnFollow(userId).excuted(
            compositeDisposable,
            { pubUnFollowData.value = it },
            { _, msg ->
                pubUnFollowData.value = null
                // The null is posted before the toast, so an observer that reacts to null runs
                // before the message appears.
                ToastUtil.showShort(msg)
            })
    }

    fun pubFollow(userId: String) {
        Api.apiService.pubFollow(userId).excuted(
            compositeDisposable,
            { pubFollowData.value = it },
            { _, msg ->
                pubFollowData.value = null
                ToastUtil.showShort(msg)
            })
    }

    /**
     * The caller's map is passed unchanged to Api.apiService.followers, so paging or user keys
     * must already be in it.
     */
    fun followers(map: MutableMap<String, Any>) {
        Api.apiService.followers(map).excuted(
            compositeDisposable,
            {
                // Setting the value replaces the whole list with it.data, so any appending of
                // pages is up to whatever observes listData.
                listData.value = it.data
            }, onHandleError = { _, msg ->
                listData.value = null
                ToastUtil.showShort(msg)
            })
    }
}
