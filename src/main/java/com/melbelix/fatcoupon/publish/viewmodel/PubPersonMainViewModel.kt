/*
 * Feeds a recommendation list of PubRecommendBean.DataBean items and lets the user follow or
 * unfollow the authors shown in it. recommendLst writes its result to the inherited listData,
 * while pubFollow and pubUnFollow each post to a separate LiveData, so the screen can tell a list
 * refresh from a follow change. Each call passes compositeDisposable to excuted, and on error it
 * posts null and shows a short toast.
 */
package com.melbelix.fatcoupon.publish.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.publish.bean.PubRecommendBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted
import com.google.gson.JsonElement

class PubPersonMainViewModel : BaseRecyclerViewViewModel<PubRecommendBean.DataBean>() {

    /**
     * Lazy creation means this LiveData exists only once it is first read, usually when the screen
     * starts observing it.
     */
    val pubFollowData by lazy {
        MutableLiveData<JsonElement>()
    }

    val pubUnFollowData by lazy {
        MutableLiveData<JsonElement>()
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
     * The unfollow result goes to pubUnFollowData rather than pubFollowData, so the two actions
     * can be handled apart.
     */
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
     * The map is passed unchanged to Api.apiService.recommendLst, so it has to carry every request
     * parameter.
     */
    fun recommendLst(map: MutableMap<String, Any>) {
        Api.apiService.recommendLst(map).excuted(
            compositeDisposable,
            {
                // A failed load sets listData to null rather than an empty list, so observers must
                // handle null as well.
                listData.value = it.data
            }, onHandleError = { _, msg ->
                listData.value = null
                ToastUtil.showShort(msg)
            })
    }
}
