/*
 * Loads the products of one category into the inherited listData, passing the request to excuted
 * along with the inherited compositeDisposable. On success listData holds the response's data
 * list. On failure listData is set to null and the server's error message is toasted, so observers
 * must handle a null value.
 */
package com.melbelix.fatcoupon.home.viewmodel

import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.home.bean.HotPicksBean
import com.melbelix.fatcoupon.utils.excuted
import com.melbelix.fatcoupon.utils.ToastUtil

class CategoriesDetailViewModel : BaseRecyclerViewViewModel<HotPicksBean.DataBean>() {

    fun getCategoryProducts(categoryId: String, map: Map<String, Any?>) {
        excuted(Api.apiService.categoryProducts(categoryId, map),
                compositeDisposable, {
            listData.value = it.data
        }, { errorCode: Int, errorMsg: String ->
            listData.value = null
            ToastUtil.showShort(errorMsg)
        })
    }
}
