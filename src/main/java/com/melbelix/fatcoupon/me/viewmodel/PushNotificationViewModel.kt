/*
 * Loads notification entries into the inherited listData for a list screen: a success posts the
 * response's data list, and a failure posts null and shows the error message as a short toast.
 */
package com.melbelix.fatcoupon.me.viewmodel

import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.me.bean.PushNotificationBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted

class PushNotificationViewModel : BaseRecyclerViewViewModel<PushNotificationBean.DataBean>() {
    fun noticeList(map: Map<String, Any>) {
        Api.apiService.noticeList(map).excuted(compositeDisposable, {
            listData.value = it.data
        }, { _, msg ->
            listData.value = null
            ToastUtil.showShort(msg)
        })
    }
}
