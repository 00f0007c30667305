/*
 * Loads deal offers into the inherited listData, either as a plain list or as search results, from
 * a caller-built map of query parameters. Both calls go through excuted with compositeDisposable.
 * On success listData gets the response's data, and on error it is set to null and the message is
 * toasted.
 */
package com.melbelix.fatcoupon.deals.viewmodel

import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.deals.bean.DealOfferBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted

class DealsOfferViewModel : BaseRecyclerViewViewModel<DealOfferBean.DataBean>() {

    //获取优惠活动列表
    fun getOfferList(map: MutableMap<String, Any>) {
        Api.apiService.offerList(map).excuted(compositeDisposable,
                onSuccess = {
                    listData.value = it.data
                },
                onHandleError = { code, msg ->
                    listData.value = null
                    ToastUtil.showShort(msg)
                })
    }

    //搜索 优惠活动
    fun getOfferSearch(map: MutableMap<String, Any>) {
        // This shares listData with getOfferList, so observers see whichever response arrives
        // last, even if it is from the other request.
        Api.apiService.offerSearch(map).excuted(compositeDisposable,
                onSuccess = {
                    listData.value = it.data
                },
                onHandleError = { code, msg ->
                    listData.value = null
                    ToastUtil.showShort(msg)
                })
    }
}
