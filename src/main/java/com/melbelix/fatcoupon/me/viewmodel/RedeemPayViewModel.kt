/*
 * Loads, adds and updates payment entries: paymentList fills the inherited listData, while
 * addPayment and updatePayment report on their own lazy LiveData. Every failure posts null to the
 * matching LiveData and shows the message as a short toast, so observers must read null as
 * failure.
 */
package com.melbelix.fatcoupon.me.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.me.bean.RedeemPayBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted
import com.google.gson.Gson
import com.google.gson.JsonElement
import okhttp3.MediaType
import okhttp3.RequestBody

class RedeemPayViewModel : BaseRecyclerViewViewModel<RedeemPayBean.DataBean>() {
    /**
     * Optional listener given the number of entries paymentList received; set it before calling
     * paymentList, since it is read only when the response arrives.
     */
    var callbackNum: ((Int)->Unit)? = null

    val addPayData by lazy { MutableLiveData<JsonElement>() }
    val updatePayData by lazy { MutableLiveData<RedeemPayBean.DataBean>() }
    fun updatePayment(payId: String, map: Map<String, Any>) {
        // Unlike addPayment, the fields are serialized to a JSON body with Gson here, and payId is
        // passed separately.
        val requestbody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(map))
        Api.apiService.updatePayment(payId, requestbody).excuted(compositeDisposable, {
            updatePayData.value=it
        }, { _, msg ->
            updatePayData.value=null
            ToastUtil.showShort(msg)
        })
    }
    fun addPayment( map: Map<String, Any>){
        Api.apiService.addPayment(
            map
        ).excuted(compositeDisposable,{
            addPayData.value=it
        },{_,msg->
            addPayData.value=null
            ToastUtil.showShort(msg)
        })
    }
    fun paymentList(map: Map<String, Any>){
        Api.apiService.paymentList(map).excuted(compositeDisposable,{
            listData.value=it.data
            callbackNum?.invoke(it.data.size)
        },{_,message->
            listData.value=null
            ToastUtil.showShort(message)
        })
    }
}
