/*
 * Fetches a publisher's profile and a recommendation list, publishing each through LiveData:
 * userInfoData for the profile and the inherited listData for the list. On failure each request
 * writes null, so observers must handle a null value.
 */
package com.melbelix.fatcoupon.publish.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.publish.bean.PubRecommendBean
import com.melbelix.fatcoupon.publish.bean.PubUserInfoBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted

/**
 *@description PublishMeViewModel
 */
class PublishMeViewModel : BaseRecyclerViewViewModel<PubRecommendBean.DataBean>() {
    val userInfoData: MutableLiveData<PubUserInfoBean> by lazy { MutableLiveData<PubUserInfoBean>() }

    fun getPubUserInfo(userId: String) {
        Api.apiService.publishUserInfo(userId).excuted(compositeDisposable, {
            userInfoData.value = it
        }, { _, _ ->
            userInfoData.value = null
        })
    }

    fun recommendLst(map: Map<String, Any?>) {
        Api.apiService.recommendLst(map).excuted(compositeDisposable, { list ->
            listData.value = list.data
        }, { _, msg ->
            listData.value = null
            // Only the list request shows the error message to the user; the profile request fails
            // silently.
            ToastUtil.showShort(msg)
        })
    }
}
