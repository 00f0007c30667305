/*
 * Fetches deals for the given query map and posts them to the inherited listData.
 */
package com.melbelix.fatcoupon.alert.viewmodel

import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.me.bean.CollectionBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted

class AlertViewModel : BaseRecyclerViewViewModel<CollectionBean.DataBean>() {
    // 获取订阅相关的优惠列表
    fun subList(map: Map<String, Any>) {
        Api.getApiService().subList(map).excuted(compositeDisposable, {
            listData.value = it.data
        }, { _, message ->
            listData.value = null
            // The null set just above lets observers tell a failed load from an empty one.
            ToastUtil.showShort(message)
        })
    }
}
