/*
 * Loads the data behind a points-redemption screen: the redeem list, payment types, the payment
 * list, personal info and two kinds of exchange request. Each method sends one Api.apiService
 * request through excuted with the inherited compositeDisposable. It then stores the result in its
 * own LiveData, or null on error, so observers must treat null as a failure. Only paymentList2
 * reports back through a callback instead.
 */
package com.melbelix.fatcoupon.me.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.me.bean.IntegralRedeemBean
import com.melbelix.fatcoupon.me.bean.LoginInfoBean
import com.melbelix.fatcoupon.me.bean.RedeemPayBean
import com.melbelix.fatcoupon.me.bean.RedeemPaymentTypesBean
import com.melbelix.fatcoupon.utils.excuted
import com.melbelix.fatcoupon.utils.ToastUtil
import com.google.gson.JsonElement

class IntegralRedeemViewModel : BaseRecyclerViewViewModel<IntegralRedeemBean.DataBean>() {
    /**
     * Holds the raw JSON reply of getRedeemExchange, typed as JsonElement so the body is not
     * mapped to a bean here.
     */
    val redeemExchangeData by lazy { MutableLiveData<JsonElement>() }

    val registerData by lazy { MutableLiveData<LoginInfoBean>() }

    /**
     * Set by the caller before paymentList2 runs; it receives the number of payment entries, or -1
     * on failure, and nothing is reported while it is null.
     */
    var callbackNum : ((Int)->Unit) ?= null

    /**
     * Raw JSON reply of getNewRedeemExchange, which sends a payment id along with the gift card
     * id.
     */
    val newRedeemExchangeData by lazy { MutableLiveData<JsonElement>() }

    val paymentTypesData by lazy { MutableLiveData<List<RedeemPaymentTypesBean>>() }
    val paymentLisData by lazy { MutableLiveData<RedeemPayBean>() }

    fun getPaymentTypes(){
        Api.apiService.paymentTypes(mutableMapOf()).excuted(
            compositeDisposable,
            onSuccess = {
                paymentTypesData.value = it
            },
            onHandleError = {_, _ ->
                paymentTypesData.value = null
            }
        )
    }


    fun getNewRedeemExchange(giftCardId:String,paymentId:String){
        // On failure the server message is shown as a toast and the LiveData is cleared, unlike
        // the payment and profile loaders, which fail without a message.
        Api.apiService.newRedeemExchange(giftCardId,paymentId).excuted(compositeDisposable,
            onSuccess = {
                newRedeemExchangeData.value = it
            }, onHandleError = { _, msg ->
                newRedeemExchangeData.value = null
                ToastUtil.showShort(msg)
            }
        )
    }

    fun  paymentList(){
        Api.apiService.paymentList(mutableMapOf()).excuted(compositeDisposable,
            onSuccess = {
                paymentLisData.value = it
            }, onHandleError = { _, _ ->
                paymentLisData.value = null
            }
        )
    }

    /**
     * Sends the same request as paymentList but passes on only the size of its data list; for
     * example, a reply with three entries invokes callbackNum with 3.
     */
    fun  paymentList2(){
        Api.apiService.paymentList(mutableMapOf()).excuted(compositeDisposable,
            onSuccess = {
                callbackNum?.invoke(it.data.size)
            }, onHandleError = { _, _ ->
                callbackNum?.invoke(-1)
            }
        )
    }

    fun getPersonalInfo(){
        Api.apiService.personalInfo().excuted(compositeDisposable,
            onSuccess = {
                registerData.value = it
            }, onHandleError = { _, _ ->
                registerData.value = null
            }
        )
    }

    fun getRedeemExchange(id:String){
        Api.apiService.redeemExchange(id,mutableMapOf()).excuted(compositeDisposable,
            onSuccess = {
                redeemExchangeData.value = it
            }, onHandleError = { _, msg ->
                redeemExchangeData.value = null
                ToastUtil.showShort(msg)
            }
        )
    }



    /**
     * The map is sent unchanged, and only the data field of the reply is stored in the inherited
     * listData.
     */
    fun getRedeemList(map: MutableMap<String, Any>) {
        Api.apiService.redeem(map).excuted(compositeDisposable,
            onSuccess = {
                listData.value = it.data
            }, onHandleError = { _, msg ->
                listData.value = null
                ToastUtil.showShort(msg)
            }
        )
    }
}
