/*
 * Fetches the category list for the given query map and publishes it through the inherited
 * listData, passing the request to excuted along with the inherited compositeDisposable. When the
 * request fails, listData is set to null and the error message is shown as a short toast.
 */
package com.melbelix.fatcoupon.home.viewmodel

import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.home.bean.CategoryBean
import com.melbelix.fatcoupon.utils.excuted
import com.melbelix.fatcoupon.utils.ToastUtil

class CategoriesViewModel : BaseRecyclerViewViewModel<CategoryBean.DataBean>() {

    fun getCategory(map: Map<String, Any?>) {
        excuted(Api.apiService.getCategory(map),
                compositeDisposable, {
            listData.value = it.data
        }, { errorCode: Int, errorMsg: String ->
            listData.value = null
            ToastUtil.showShort(errorMsg)
        })
    }
}
