/*
 * Backs an item detail screen: each public method sends one request through Api.apiService, hands
 * it to excuted together with the shared compositeDisposable, and publishes the outcome to its own
 * LiveData. On success that LiveData receives the response; on error it is set to null, and every
 * method except browseProducts also shows the error message as a short toast. Observers must
 * therefore treat a null value as failure rather than as missing data. The fields are lazy, so
 * each LiveData is created on first read or write. getStoreItem instead fills the listData
 * inherited from BaseRecyclerViewViewModel.
 */
package com.melbelix.fatcoupon.home.viewmodel

import androidx.lifecycle.MutableLiveData

import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.home.bean.HotPicksBean
import com.melbelix.fatcoupon.home.bean.PointBean
import com.melbelix.fatcoupon.home.bean.ProductsCommentsBean
import com.melbelix.fatcoupon.home.bean.ProductsInfoBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted
import com.google.gson.Gson
import com.google.gson.JsonElement

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The type argument HotPicksBean.DataBean types the inherited listData, which only getStoreItem
 * writes in this class.
 */
class SingleItemDetailViewModel : BaseRecyclerViewViewModel<HotPicksBean.DataBean>() {
    /**
     * Each action has its own field, so a screen can tell one result from another; for example, an
     * upvote reply and an unupvote reply arrive on different fields and never overwrite each
     * other.
     */
    val productsCommentDeleteData by lazy { MutableLiveData<JsonElement>() }
    val productsDownvoteData by lazy { MutableLiveData<JsonElement>() }
    val productsUnDownvoteData by lazy { MutableLiveData<JsonElement>() }
    val productsUpvoteData by lazy { MutableLiveData<JsonElement>() }
    val productsUnupvoteData by lazy { MutableLiveData<JsonElement>() }
    val commentsData by lazy { MutableLiveData<JsonElement>() }
    /**
     * Unlike the JsonElement fields, this field and productsData hold responses already parsed
     * into beans, so observers read typed properties instead of raw JSON.
     */
    val commentsListData by lazy { MutableLiveData<ProductsCommentsBean>() }
    val browseProductsData by lazy { MutableLiveData<PointBean>() }
    val favoriteStoreData by lazy { MutableLiveData<JsonElement>() }
    val unfavoriteStoreData by lazy { MutableLiveData<JsonElement>() }
    val productsData by lazy { MutableLiveData<ProductsInfoBean>() }
    val productsTrackData by lazy { MutableLiveData<JsonElement>() }
    val unProductsTrackData by lazy { MutableLiveData<JsonElement>() }

    /**
     * Unlike the vote, track and favorite calls, which pass an empty mutable map, this call sends
     * a RequestBody with content type application/json along with both ids.
     */
    fun productsCommentDelete(productId:String,cid:String){
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(""))
        excuted(
            Api.apiService.productsCommentDelete(productId,cid,requestBody),compositeDisposable,
            success = {
                productsCommentDeleteData.value = it
            },error = { _: Int, s: String ->
                productsCommentDeleteData.value = null
                ToastUtil.showShort(s)
            })
    }
    /**
     * The caller's map is passed straight to the request, so the keys it holds decide what the
     * server receives.
     */
    fun productsCommentsList(pid:String,map: MutableMap<String, Any>){
        excuted(
            Api.apiService.productsCommentsList(pid,map),compositeDisposable,
            success = {
                commentsListData.value = it
            },error = { _: Int, s: String ->
                commentsListData.value = null
                ToastUtil.showShort(s)
            })
    }

    /**
     * The content is sent as given, with no empty or length check here, so any validation must
     * happen before this call.
     */
    fun productsComments(pid:String,content:String){
        excuted(
            Api.apiService.productsComments(pid,content),compositeDisposable,
            success = {
                commentsData.value = it
            },error = { _: Int, s: String ->
                commentsData.value = null
                ToastUtil.showShort(s)
            })
    }

    /**
     * The vote methods share one pattern: both ids are forwarded unchanged with an empty map.
     * Upvote and unupvote report to separate fields, so a screen that toggles a vote must observe
     * both.
     */
    fun productsUpvote(pid:String,cid:String){
        excuted(
            Api.apiService.productsUpvote(pid,cid, mutableMapOf()),compositeDisposable,
            success = {
                productsUpvoteData.value = it
            },error = { _: Int, s: String ->
                productsUpvoteData.value = null
                ToastUtil.showShort(s)
            })
    }
    fun productsUnupvote(pid:String,cid:String){
        excuted(
            Api.apiService.productsUnupvote(pid,cid, mutableMapOf()),compositeDisposable,
            success = {
                productsUnupvoteData.value = it
            },error = { _: Int, s: String ->
                productsUnupvoteData.value = null
                ToastUtil.showShort(s)
            })
    }
    fun productsDownvote(pid:String,cid:String){
        excuted(
            Api.apiService.productsDownvote(pid,cid, mutableMapOf()),compositeDisposable,
            success = {
                productsDownvoteData.value = it
            },error = { _: Int, s: String ->
                productsDownvoteData.value = null
                ToastUtil.showShort(s)
            })
    }
    /**
     * Results go to productsUnDownvoteData, whose spelling differs from the method name.
     */
    fun productsUndownvote(pid:String,cid:String){
        excuted(
            Api.apiService.productsUndownvote(pid,cid, mutableMapOf()),compositeDisposable,
            success = {
                productsUnDownvoteData.value = it
            },error = { _: Int, s: String ->
                productsUnDownvoteData.value = null
                ToastUtil.showShort(s)
            })
    }
    /**
     * This is the only method whose error path shows no toast: a failure just nulls
     * browseProductsData, so the user sees nothing.
     */
    fun browseProducts(productId: String) {
        excuted(
            Api.apiService.browseProducts(productId, mutableMapOf()),
            compositeDisposable,
            { browseProductsData.value = it },
            { _: Int, s: String ->
                browseProductsData.value = null
            }
        )
    }
    /**
     * Track and untrack report to separate fields, so a toggle in the UI has to observe
     * productsTrackData and unProductsTrackData separately.
     */
    fun getProductsTrack(productId: String) {
        excuted(
            Api.apiService.productsTrack(productId, mutableMapOf()),
            compositeDisposable,
           success = {
                productsTrackData.value = it
            },error =  { _: Int, s: String ->
               productsTrackData.value = null
               ToastUtil.showShort(s)
           }
        )
    }
    fun getProductsUnTrack(productId: String) {
        excuted(
            Api.apiService.productsUnTrack(productId, mutableMapOf()),
            compositeDisposable,
            success = {
                unProductsTrackData.value = it
            },error =  { _: Int, s: String ->
               unProductsTrackData.value = null
               ToastUtil.showShort(s)
           }
        )
    }
    /**
     * On error productsData becomes null, so observers must check for null before reading product
     * fields.
     */
    fun getProductsInfo(id:String){
        excuted(
            Api.apiService.productsInfo(id),compositeDisposable,
            success = {
                productsData.value = it
            },error = { _: Int, s: String ->
                productsData.value = null
                ToastUtil.showShort(s)
            })
    }

    /**
     * The productId argument is the only identifier passed to favoriteStore; the result goes to
     * favoriteStoreData, separate from the unfavorite result.
     */
    fun getStoreFavorite(productId: String) {
        excuted(
            Api.apiService.favoriteStore(productId, mutableMapOf()),
            compositeDisposable,
            { favoriteStoreData.value = it },
            { _: Int, s: String ->
                favoriteStoreData.value = null
                ToastUtil.showShort(s)
            }
        )
    }

    fun getStoreUnFavorite(productId: String) {
        excuted(
            Api.apiService.unFavoriteStore(productId, mutableMapOf()),
            compositeDisposable,
            { unfavoriteStoreData.value = it },
            { _: Int, s: String ->
                unfavoriteStoreData.value = null
                ToastUtil.showShort(s)
            }
        )
    }
    /**
     * The fixed argument 20 is sent on every call, and no parameter lets callers change it. Only
     * the response's data member reaches listData, replacing any earlier list rather than
     * appending to it.
     */
    fun getStoreItem() {
        excuted(
            Api.apiService.storeItems(20),
            compositeDisposable,
            { listData.value = it.data },
            { _: Int, s: String ->
                listData.value = null
                ToastUtil.showShort(s)
            }
        )
    }
}
