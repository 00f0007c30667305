/*
 * Wraps the price alert API calls for a view: each method sends one request through excuted, tied
 * to compositeDisposable, and writes the response into a LiveData. A null value means the request
 * failed, so observers must treat null as the error case. Opening, closing and deleting an alert
 * all write to openData, so its observer cannot tell which of the three calls produced a value.
 */
package com.melbelix.fatcoupon.price_alert.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.price_alert.bean.PriceAlertBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted
import com.google.gson.JsonElement

class PriceAlertViewModel : BaseRecyclerViewViewModel<PriceAlertBean.DataBean>() {

  val createData by lazy { MutableLiveData<JsonElement>() }

  val openData by lazy { MutableLiveData<JsonElement>() }

  val updateData by lazy { MutableLiveData<JsonElement>() }

  /**
   * Called with the server message when creating an alert fails, before createData is set to null;
   * this path shows no toast, so the host sets this callback to show the message.
   */
  var createPriceErrorMsg: ((msg: String?) -> Unit)? = null

  fun getCreatePrice(map: Map<String, Any?>) =
      Api.apiService.createPriceAlert(map).excuted(compositeDisposable, {
        createData.value = it
      }, { _, msg -> createPriceErrorMsg?.invoke(msg);createData.value = null })

  fun getPriceList(map: Map<String, Any?>) =
      Api.apiService.priceAlertList(map).excuted(compositeDisposable, {
        // Only the data list of the response is kept; on failure the list becomes null and the
        // message is toasted.
        listData.value = it.data
      }, { _, msg -> listData.value = null;ToastUtil.showShort(msg) })


  //开启对应的播报
  fun getOpenPrice(dailyAlertId: String, map: Map<String, Any?>) =
      Api.apiService.openPriceAlert(dailyAlertId, map).excuted(compositeDisposable, {
        openData.value = it
      }, { _, msg -> openData.value = null;ToastUtil.showShort(msg) })

  //关闭对应的播报
  fun getClosePrice(dailyAlertId: String, map: Map<String, Any?>) =
      Api.apiService.closePriceAlert(dailyAlertId, map).excuted(compositeDisposable, {
        openData.value = it
      }, { _, msg -> openData.value = null;ToastUtil.showShort(msg) })

  //删除对应的播报
  fun getDeletePrice(dailyAlertId: String, map: Map<String, Any?>) =
      Api.apiService.deletePriceAlert(dailyAlertId, map).excuted(compositeDisposable, {
        openData.value = it
      }, { _, msg -> openData.value = null;ToastUtil.showShort(msg) })

  /**
   * Unlike the other calls, the new price is passed as a plain string with no request map.
   */
  fun getUpdatePrice(dailyAlertId: String, alertPrice: String) =
      Api.apiService.updatePriceAlert(dailyAlertId, alertPrice).excuted(compositeDisposable, {
        updateData.value = it
      }, { _, msg -> updateData.value = null;ToastUtil.showShort(msg) })

}
