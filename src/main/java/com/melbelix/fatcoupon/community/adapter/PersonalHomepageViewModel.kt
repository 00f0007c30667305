/*
 * Holds the data for a personal homepage screen. Each method sends one Api.apiService request
 * through excuted, tied to the inherited compositeDisposable, and puts the result into a LiveData
 * for the screen to observe. Follow, unfollow, like and unlike all write into the one likeData, so
 * an observer cannot tell from the value which call produced it. Every failure sets its LiveData
 * to null. The post list goes into the inherited listData rather than into a field of this class.
 */
package com.melbelix.fatcoupon.community.adapter

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.community.bean.PersonalHomepageBean
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.me.bean.LoginInfoBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted
import com.google.gson.JsonElement

class PersonalHomepageViewModel : BaseRecyclerViewViewModel<PersonalHomepageBean.DataBean>() {

    /**
     * Built on first access, so the screen's observers and these request callbacks share one
     * instance.
     */
    val personalInfoData: MutableLiveData<LoginInfoBean> by lazy { MutableLiveData<LoginInfoBean>() }
    /**
     * Shared by four different calls; a null value means whichever of them ran last failed.
     */
    val likeData: MutableLiveData<JsonElement> by lazy { MutableLiveData<JsonElement>() }
    /**
     * Receives the raw response of communityUsersBlock, or null when that request failed.
     */
    val usersBlockData: MutableLiveData<JsonElement> by lazy { MutableLiveData<JsonElement>() }

    fun communityUsersBlock(id: String) {
        // The id goes to the request together with a new empty map.
        Api.apiService.communityUsersBlock(id, mutableMapOf()).excuted(
            compositeDisposable,
            {
                usersBlockData.value = it
            },
            { _, msg ->
                usersBlockData.value = null
                ToastUtil.showShort(msg)
            }
        )
    }

    fun getPersonalFollow(id: String) {
        Api.apiService.personalFollow(id, mutableMapOf()).excuted(
            compositeDisposable,
            {
                likeData.value = it
            },
            { _, msg ->
                likeData.value = null
                ToastUtil.showShort(msg)
            }
        )
    }

    fun getPersonalUnFollow(id: String) {
        Api.apiService.personalUnFollow(id, mutableMapOf()).excuted(
            compositeDisposable,
            {
                likeData.value = it
            },
            { _, msg ->
                likeData.value = null
                ToastUtil.showShort(msg)
            }
        )
    }

    fun getCommunityUnLike(id: String) {
        Api.apiService.communityUnLike(id, mutableMapOf()).excuted(
            compositeDisposable,
            {
                likeData.value = it
            },
            { _, msg ->
                likeData.value = null
                ToastUtil.showShort(msg)
            }
        )

    }

    fun getCommunityLike(id: String) {
        Api.apiService.communityLike(id, mutableMapOf()).excuted(
            compositeDisposable,
            {
                likeData.value = it
            },
            { _, msg ->
                likeData.value = null
                ToastUtil.showShort(msg)
            }
        )
    }

    /**
     * Unlike the other requests, a failure here sets null without any toast, so the screen must
     * cope with that silent null itself.
     */
    fun getPersonalInfo() {
        Api.apiService.personalInfo().excuted(
            compositeDisposable,
            {
                personalInfoData.value = it
            },
            { _, _ ->
                personalInfoData.value = null
            }
        )
    }

    /**
     * The caller's map goes to the request unchanged; on success only the response's data list
     * reaches listData, and on failure listData becomes null.
     */
    fun communityPersonal(id: String, map: MutableMap<String, Any>) {
        Api.apiService.communityPersonal(id, map).excuted(
            compositeDisposable,
            {
                listData.value = it.data
            },
            { _, msg ->
                listData.value = null
                ToastUtil.showShort(msg)
            }
        )
    }
}
