/*
 * Backs a deal's comment screen. seeDeals fills the inherited listData with
 * CommentListBean.DataBean items, and dealsComment posts new text and publishes the raw JSON reply
 * through addCommentData. Both requests go through excuted with the shared inherited
 * compositeDisposable. Each failure writes null to its own LiveData and toasts the error message.
 */
package com.melbelix.fatcoupon.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.home.bean.CommentListBean
import com.melbelix.fatcoupon.utils.excuted
import com.melbelix.fatcoupon.utils.ToastUtil
import com.google.gson.JsonElement

class CommentViewModel : BaseRecyclerViewViewModel<CommentListBean.DataBean>() {

    /**
     * Created on first access. Observers get the raw JsonElement reply after a successful post and
     * null after a failed one.
     */
    val addCommentData by lazy {
        MutableLiveData<JsonElement?>()
    }

    fun dealsComment(dealsId: String, content: String) {
        excuted(Api.apiService.dealsComment(dealsId, content),
                compositeDisposable, {
            addCommentData.value = it
        }, { errorCode: Int, errorMsg: String ->
            addCommentData.value = null
            ToastUtil.showShort(errorMsg)
        })
    }

    fun seeDeals(dealsId: String, map: Map<String, Any?>) {
        excuted(Api.apiService.seeDeal(dealsId, map),
                compositeDisposable, {
            listData.value = it.data
        }, { errorCode: Int, errorMsg: String ->
            listData.value = null
            ToastUtil.showShort(errorMsg)
        })
    }

}
