/*
 * ViewModel base that collects Rx subscriptions in one CompositeDisposable and disposes them all
 * when the model is cleared.
 */
package com.melbelix.fatcoupon.base

import androidx.lifecycle.ViewModel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseViewModel : ViewModel() {

    val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * 保存请求
     */
    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * 取消所有请求
     */
    open fun cancelAllRequest() {
        // A disposed CompositeDisposable immediately disposes anything added to it later.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }

    /**
     * 清除请求
     */
    override fun onCleared() {
        super.onCleared()
        cancelAllRequest()
    }

}
