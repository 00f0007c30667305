/*
 * Backs a deal detail screen: each public method fires one request through Api.apiService, hands
 * it to excuted together with the inherited compositeDisposable, and routes the outcome into its
 * own LiveData field. On success the field gets the response; on failure it is set to null, and
 * every method except browseDeal and the map overload of seeDeals also shows the error message as
 * a short toast. Store items go into the inherited listData rather than a field declared here. The
 * calls do not depend on each other, so a screen may fire them in any order and observe the
 * matching field for each.
 */
package com.melbelix.fatcoupon.alert.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.home.bean.CommentBean
import com.melbelix.fatcoupon.home.bean.CommentListBean
import com.melbelix.fatcoupon.home.bean.DealItemBean
import com.melbelix.fatcoupon.home.bean.HotPicksBean
import com.melbelix.fatcoupon.home.bean.PointBean
import com.melbelix.fatcoupon.utils.excuted
import com.melbelix.fatcoupon.utils.ToastUtil
import com.google.gson.Gson
import com.google.gson.JsonElement
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Parameterised with HotPicksBean.DataBean so the inherited listData holds the store items filled
 * in by getStoreItem.
 */
class AlertDetailViewModel : BaseRecyclerViewViewModel<HotPicksBean.DataBean>() {
    /**
     * Every field is created lazily on first access, and each is written by exactly one method
     * below, so an observer can tell which request finished; null means that request failed.
     */
    val favoriteDealData by lazy { MutableLiveData<JsonElement?>() }
    val unfavoriteDealData by lazy { MutableLiveData<JsonElement?>() }
    val commentData by lazy { MutableLiveData<CommentBean?>() }
    val addCommentData by lazy { MutableLiveData<JsonElement?>() }
    val commentListData by lazy { MutableLiveData<CommentListBean?>() }
    val dealsUpvoteData by lazy { MutableLiveData<JsonElement?>() }
    val dealsUnupvoteData by lazy { MutableLiveData<JsonElement?>() }
    val dealsDownvoteData by lazy { MutableLiveData<JsonElement?>() }
    val dealsUnDownvoteData by lazy { MutableLiveData<JsonElement?>() }
    val browseDealData by lazy { MutableLiveData<PointBean?>() }
    val dealsCommentDeleteData by lazy { MutableLiveData<JsonElement?>() }
    val dealItemData by lazy { MutableLiveData<DealItemBean?>() }


    /*
      * 刪除
      * */
    fun dealsCommentDelete(dealId: String, cid: String) {
        // The request body is a JSON value produced by Gson and sent with media type
        // application/json; passing compositeDisposable to excuted ties the subscription to this
        // view model's disposable container.
        Api.apiService.dealsCommentDelete(dealId,cid, RequestBody.create(MediaType.parse("application/json"), Gson().toJson("")))
            .excuted(compositeDisposable, {
                // Assigning value directly, not postValue, means this callback must run on the
                // main thread; the same holds for every callback in this class.
                dealsCommentDeleteData.value = it
            }, { _, msg ->
                dealsCommentDeleteData.value = null
                // A failure both clears the field and shows msg, so the UI needs no separate error
                // path for a delete.
                ToastUtil.showShort(msg)
            })
    }

    /*
     * 浏览商品
     * */
    fun browseDeal(dealId: String) {
        // An empty mutable map is passed as the request parameters; failures here are silent,
        // posting only null with no toast.
        Api.apiService.browseDeal(dealId, mutableMapOf())
            .excuted(compositeDisposable, {
                browseDealData.value = it
            }, { _, _ ->
                browseDealData.value = null
            })
    }

    /*
     * upvote
     * */
    fun dealsUpvote(pid: String, cid: String) {
        // Upvote, downvote and their undo calls all take pid then cid and write separate fields,
        // so an observer of dealsUpvoteData never sees an unupvote result.
        Api.apiService.dealsUpvote(pid, cid, mutableMapOf())
            .excuted(compositeDisposable, {
                dealsUpvoteData.value = it
            }, { _, msg ->
                dealsUpvoteData.value = null
                ToastUtil.showShort(msg)
            })
    }

    /*
     * unupvote
     * */
    fun dealsUnupvote(pid: String, cid: String) {
        Api.apiService.dealsUnupvote(pid, cid, mutableMapOf())
            .excuted(compositeDisposable, {
                dealsUnupvoteData.value = it
            }, { _, msg ->
                dealsUnupvoteData.value = null
                ToastUtil.showShort(msg)
            })
    }

    /*
     * 负赞
     * */
    fun dealsDownvote(pid: String, cid: String) {
        Api.apiService.dealsDownvote(pid, cid, mutableMapOf())
            .excuted(compositeDisposable, {
                dealsDownvoteData.value = it
            }, { _, msg ->
                dealsDownvoteData.value = null
                ToastUtil.showShort(msg)
            })
    }

    /*
     * 取消负赞
     * */
    fun dealsUndownvote(pid: String, cid: String) {
        // Writes dealsUnDownvoteData, whose capitalisation differs from this method's name.
        Api.apiService.dealsUndownvote(pid, cid, mutableMapOf())
            .excuted(compositeDisposable, {
                dealsUnDownvoteData.value = it
            }, { _, msg ->
                dealsUnDownvoteData.value = null
                ToastUtil.showShort(msg)
            })
    }

    /*
   * 添加评论
   * */
    fun dealsComment(dealsId: String, content: String) {
        // content is passed on as given; no trimming or empty check happens here.
        Api.apiService.dealsComment(dealsId, content)
            .excuted(compositeDisposable, {
                addCommentData.value = it
            }, { _, msg ->
                addCommentData.value = null
                ToastUtil.showShort(msg)
            })
    }

    /*
   * 评论列表
   * */
    fun seeDeals(dealsId: String, map: Map<String, Any>) {
        // This overload fills commentListData with a CommentListBean, while the single-argument
        // seeDeals fills commentData; a failure here stays silent.
        Api.apiService.seeDeal(dealsId, map)
            .excuted(compositeDisposable, {
                commentListData.value = it
            }, { _, _ ->
                commentListData.value = null
            })
    }


    /*
   * 店铺商品
   * */
    fun getStoreItem(storeId: String) {
        // The same fixed second argument, 100, is sent with every call.
        Api.apiService.storeItems(storeId, 100)
            .excuted(compositeDisposable, {
                // Only the data part of the response is stored, replacing the inherited list
                // rather than appending to it.
                listData.value = it.data
            }, { _, msg ->
                listData.value = null
                ToastUtil.showShort(msg)
            })
    }

    /*
   * 详情
   * */
    fun seeDeals(dealsId: String) {
        Api.apiService.seeDeals(dealsId)
            .excuted(compositeDisposable, {
                commentData.value = it
            }, { _, msg ->
                commentData.value = null
                ToastUtil.showShort(msg)
            })
    }

    /*
    * 商品
    * */
    fun dealItems(dealsId: String) {
        Api.apiService.dealItems(dealsId, mutableMapOf())
            .excuted(compositeDisposable, {
                // The whole DealItemBean is kept, unlike getStoreItem, which unwraps data.
                dealItemData.value = it
            }, { _, msg ->
                dealItemData.value = null
                ToastUtil.showShort(msg)
            })
    }

    /*
    * 喜欢
    * */
    fun favoriteDeals(dealsId: String) {
        // Favorite and unfavorite use separate fields, so after an unfavorite succeeds the earlier
        // favorite result still sits in favoriteDealData.
        Api.apiService.favoriteDeals(dealsId, mutableMapOf())
            .excuted(compositeDisposable, {
                favoriteDealData.value = it
            }, { _, msg ->
                favoriteDealData.value = null
                ToastUtil.showShort(msg)
            })
    }

    /*
       * 取 喜欢
       * */
    fun unfavoriteDeals(dealsId: String) {
        Api.apiService.unfavoriteDeals(dealsId, mutableMapOf())
            .excuted(compositeDisposable, {
                unfavoriteDealData.value = it
            }, { _, msg ->
                unfavoriteDealData.value = null
                ToastUtil.showShort(msg)
            })
    }


}
