/*
 * Fetches card wallet entries from the cardWallet endpoint with the given parameters. It posts
 * them to listData, or sets listData to null and shows a toast on failure.
 */
package com.melbelix.fatcoupon.me.viewmodel

import androidx.lifecycle.MutableLiveData

import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.me.bean.CardWalletBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted

class CardWalletViewModel : BaseRecyclerViewViewModel<CardWalletBean.DataBean>() {
    val cardWalletData: MutableLiveData<CardWalletBean> by lazy { MutableLiveData<CardWalletBean>() }

    fun getCardWalletList(map: Map<String, Any>){
        // Here it.data is the list itself, unlike the adjustment response, which nests a second
        // data level.
        Api.apiService.cardWallet(map).excuted(disposables = compositeDisposable, onSuccess = {
            listData.value = it.data
        }, onHandleError = { _, msg ->
            listData.value = null
            ToastUtil.showShort(msg)
        })
    }
}
