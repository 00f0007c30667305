/*
 * Loads redeem history into the inherited listData: a successful response publishes its data list,
 * while a failure publishes null and passes the error message to ToastUtil.showPoint.
 */
package com.melbelix.fatcoupon.me.viewmodel

import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.me.bean.RedeemHistoryBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted

class RedeemHistoryViewModel : BaseRecyclerViewViewModel<RedeemHistoryBean.DataBean>(){
    fun getRedeemHistory(map:Map<String,Any>){
        Api.apiService.redeemHistory(map).excuted(compositeDisposable,{
            listData.value=it.data
        },{_,message->
            listData.value=null
            ToastUtil.showPoint(message)
        })
    }
}
