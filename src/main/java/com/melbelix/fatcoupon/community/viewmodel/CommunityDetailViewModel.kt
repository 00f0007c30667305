/*
 * Backs a community post detail screen by fetching the post and its comments and by sending
 * comment, report, block, user block and delete requests. Each method starts one request through
 * excuted with the shared compositeDisposable. It writes the outcome into its own LiveData, or
 * into the inherited listData for comments. Every failure writes null there and shows the error
 * message as a toast, so observers must treat null as a failed call rather than an empty result.
 */
package com.melbelix.fatcoupon.community.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.community.bean.CommunityCommentsBean
import com.melbelix.fatcoupon.community.bean.CommunityDetailBean
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.utils.excuted
import com.melbelix.fatcoupon.utils.ToastUtil
import com.google.gson.JsonElement

class CommunityDetailViewModel : BaseRecyclerViewViewModel<CommunityCommentsBean.DataBean>() {

    /**
     * Created lazily on first access; the JsonElement results below are passed through untouched
     * for the screen to interpret.
     */
    val communityDetailData: MutableLiveData<CommunityDetailBean> by lazy { MutableLiveData<CommunityDetailBean>() }
    val commentData: MutableLiveData<JsonElement> by lazy { MutableLiveData<JsonElement>() }
    val reportData: MutableLiveData<JsonElement> by lazy { MutableLiveData<JsonElement>() }
    val blockData: MutableLiveData<JsonElement> by lazy { MutableLiveData<JsonElement>() }
    val usersBlockData: MutableLiveData<JsonElement> by lazy { MutableLiveData<JsonElement>() }
    val deleteData: MutableLiveData<JsonElement> by lazy { MutableLiveData<JsonElement>() }
    /**
     * Optional listener set by the screen to receive the comment total as a string; while it is
     * null the count is dropped.
     */
    var callBackCount : ((count: String) -> Unit)? = null
    fun getCommunityDetail(id: String) {
        Api.apiService.communityDetail(id).excuted(
            disposables = compositeDisposable,
            onSuccess = {
                communityDetailData.value = it
            },
            onHandleError = { errorCode: Int, errorMsg: String ->
                communityDetailData.value = null
                ToastUtil.showShort(errorMsg)
            })
    }

    /**
     * Loads one page of comments for post id using the caller's paging map; the count callback
     * fires before listData is set, so the total is already known when list observers run.
     */
    fun getCommunityComment(id: String, map: MutableMap<String, Any>) {

        Api.apiService.communityComments(id, map).excuted(
            disposables = compositeDisposable,
            onSuccess = {
                callBackCount?.invoke(it.count)
                listData.value = it.data
            },
            onHandleError = { errorCode: Int, errorMsg: String ->
                listData.value = null
                ToastUtil.showShort(errorMsg)
            })
    }

    /**
     * Despite its name, this posts a new comment with content on post id and exposes the raw
     * response in commentData.
     */
    fun getComment(id: String, content: String) {
        Api.apiService.createComment(id, content).excuted(
            disposables = compositeDisposable,
            onSuccess = {
                commentData.value = it
            },
            onHandleError = { errorCode: Int, errorMsg: String ->
                commentData.value = null
                ToastUtil.showShort(errorMsg)
            })
    }

    /**
     * The user block, block and report calls send an empty map, so only the id identifies the
     * target.
     */
    fun communityUsersBlock(id: String) {
        Api.apiService.communityUsersBlock(id, mutableMapOf()).excuted(
            disposables = compositeDisposable,
            onSuccess = {
                usersBlockData.value = it
            },
            onHandleError = { errorCode: Int, errorMsg: String ->
                usersBlockData.value = null
                ToastUtil.showShort(errorMsg)
            })
    }

    /**
     * Deletes the post identified by pid; deleteData receives the raw response, or null on
     * failure.
     */
    fun communityDelete(pid : String) {
        Api.apiService.communityDelete(pid).excuted(
            disposables = compositeDisposable,
            onSuccess = {
                deleteData.value = it
            },
            onHandleError = { errorCode: Int, errorMsg: String ->
                deleteData.value = null
                ToastUtil.showShort(errorMsg)
            })
    }

    fun communityBlock(id: String) {
        Api.apiService.communityBlock(id, mutableMapOf()).excuted(
            disposables = compositeDisposable,
            onSuccess = {
                blockData.value = it
            },
            onHandleError = { errorCode: Int, errorMsg: String ->
                blockData.value = null
                ToastUtil.showShort(errorMsg)
            })
    }

    fun communityReport(id: String) {
        Api.apiService.communityReport(id, mutableMapOf()).excuted(
            disposables = compositeDisposable,
            onSuccess = {
                reportData.value = it
            },
            onHandleError = { errorCode: Int, errorMsg: String ->
                reportData.value = null
                ToastUtil.showShort(errorMsg)
            })
    }
}
