/*
 * Backs a post detail screen. Each public method sends one request through Api.apiService using
 * excuted, registers it with the compositeDisposable inherited from BaseRecyclerViewViewModel, and
 * stores the response in its own MutableLiveData for the screen to observe. On failure, every
 * method except pubCommentList writes null into its LiveData and shows the error text as a short
 * toast, so observers must treat null as a failed call. Comment pages go into the inherited
 * listData instead of a separate field, and commentListCallBack runs after each page is stored.
 */
package com.melbelix.fatcoupon.publish.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.publish.bean.PubCommentBean
import com.melbelix.fatcoupon.publish.bean.PubCreateCommentBean
import com.melbelix.fatcoupon.publish.bean.PubMeDetailBean
import com.melbelix.fatcoupon.utils.excuted
import com.melbelix.fatcoupon.utils.ToastUtil
import com.google.gson.Gson
import com.google.gson.JsonElement
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The list item type is PubCommentBean.DataBean because pubCommentList fills listData with comment
 * entries.
 */
class PubRecomDetailViewModel : BaseRecyclerViewViewModel<PubCommentBean.DataBean>() {
    /**
     * Holds the loaded post detail, or null after pubDetail fails.
     */
    val pubDetailData: MutableLiveData<PubMeDetailBean> by lazy {
        MutableLiveData<PubMeDetailBean>()
    }
    /**
     * Runs only after pubCommentList has stored a page in listData, never on failure. When it is
     * null, nothing runs.
     */
    var commentListCallBack: (() -> Unit)? = null

    /**
     * Each action LiveData is created on first access and holds the raw JsonElement response, or
     * null when that action failed.
     */
    val pubCreateCommentData: MutableLiveData<JsonElement> by lazy {

        MutableLiveData<JsonElement>()
    }
    val pubDeleteCommentData: MutableLiveData<JsonElement> by lazy {

        MutableLiveData<JsonElement>()
    }

    val pubLikeData: MutableLiveData<JsonElement> by lazy {

        MutableLiveData<JsonElement>()
    }
    val pubUnLikeData: MutableLiveData<JsonElement> by lazy {

        MutableLiveData<JsonElement>()
    }
    val pubFollowData: MutableLiveData<JsonElement> by lazy {

        MutableLiveData<JsonElement>()
    }
    val pubUnFollowData: MutableLiveData<JsonElement> by lazy {

        MutableLiveData<JsonElement>()
    }
    val pubCommentLikeData: MutableLiveData<JsonElement> by lazy {

        MutableLiveData<JsonElement>()
    }
    val pubCommentUnLikeData: MutableLiveData<JsonElement> by lazy {

        MutableLiveData<JsonElement>()
    }



    /**
     * Like and unlike report to separate LiveData fields, so an observer of one never receives the
     * other's result.
     */
    fun pubCommentLike(postId: String, commentId: String) {

        excuted(
            Api.apiService.pubCommentLike(postId, commentId),
            compositeDisposable,
            success = {
                pubCommentLikeData.value = it
            },
            error = { i: Int, s: String ->
                pubCommentLikeData.value = null
                ToastUtil.showShort(s)
            })

    }

    fun pubCommentUnLike(postId: String, commentId: String) {

        excuted(
            Api.apiService.pubCommentUnLike(postId, commentId),
            compositeDisposable,
            success = {
                pubCommentUnLikeData.value = it
            },
            error = { i: Int, s: String ->
                pubCommentUnLikeData.value = null
                ToastUtil.showShort(s)
            })

    }



    /**
     * Follow and unfollow are keyed by user id, not post id.
     */
    fun pubFollow(userId: String) {
        excuted(
            Api.apiService.pubFollow(userId),
            compositeDisposable,
            success = {
                pubFollowData.value = it
            },
            error = { i: Int, s: String ->
                pubFollowData.value = null
                ToastUtil.showShort(s)
            })
    }

    fun pubUnFollow(userId: String) {
        excuted(
            Api.apiService.pubUnFollow(userId),
            compositeDisposable,
            success = {
                pubUnFollowData.value = it
            },
            error = { i: Int, s: String ->
                pubUnFollowData.value = null
                ToastUtil.showShort(s)
            })
    }


    fun pubLike(postId: String) {
        excuted(
            Api.apiService.pubLike(postId),
            compositeDisposable,
            success = {
                pubLikeData.value = it
            },
            error = { i: Int, s: String ->
                pubLikeData.value = null
                ToastUtil.showShort(s)
            })
    }

    fun pubUnLike(postId: String) {
        excuted(
            Api.apiService.pubUnLike(postId),
            compositeDisposable,
            success = {
                pubUnLikeData.value = it
            },
            error = { i: Int, s: String ->
                pubUnLikeData.value = null
                ToastUtil.showShort(s)
            })
    }




    /**
     * Only pubDeleteCommentData is updated here; listData keeps its current entries.
     */
    fun pubCommentDelete(postId: String, commentId: String) {

        excuted(
            Api.apiService.pubCommentDelete(postId, commentId),
            compositeDisposable,
            success = {
                pubDeleteCommentData.value = it

            },
            error = { i: Int, s: String ->
                pubDeleteCommentData.value = null
                ToastUtil.showShort(s)
            })

    }

    /**
     * @param postId 帖子ID
     */
    fun pubDetail(postId: String, slug: String) {
        // The slug is sent together with postId in the detail request.
        excuted(
            Api.apiService.pubDetail(postId, slug),
            compositeDisposable,
            success = {
                pubDetailData.value = it
            },
            error = { i: Int, s: String ->
                pubDetailData.value = null
                ToastUtil.showShort(s)
            })
    }

    fun createComment(postId: String, pubCreateCommentBean: PubCreateCommentBean) {
        // The bean is serialized to JSON by a new Gson instance on each call and sent with the
        // application/json content type.
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            Gson().toJson(pubCreateCommentBean)
        )
        excuted(
            Api.apiService.createComment(postId, body),
            compositeDisposable,
            success = {
                pubCreateCommentData.value = it
            },
            error = { i: Int, s: String ->
                pubCreateCommentData.value = null
                ToastUtil.showShort(s)
            })
    }


    /**
     * The map is passed unchanged to the comment request.
     */
    fun pubCommentList(postId: String, map: Map<String, Any>) {
        // On success, listData is replaced with this page's data, and the callback runs afterwards
        // so it sees the new value. On failure, listData becomes null and no toast is shown,
        // unlike the other methods.
        excuted(
            Api.apiService.pubComment(postId, map),
            compositeDisposable,
            success = {
                listData.value = it.data
                commentListCallBack?.invoke()
            },
            error = { _, _ ->
                listData.value = null
            })
    }
}
