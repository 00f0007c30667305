package com.melbelix.fatcoupon.config

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 多个请求共用的 Observer（如批量上传图片）：统计成功与失败次数，每个请求结束后回调一次 callBack
 */
abstract class BaseMultiRxiObserver<T>(total: Int) : Observer<T> {
    private var successNum = 0
    private var failedNum = 0
    private var lastData: T? = null

    abstract fun callBack(updateImageBean: T?, successNum: Int, failedNum: Int)

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T) {
        successNum++
        lastData = t
    }

    override fun onError(e: Throwable) {
        failedNum++
    }

    /**
     * 每个请求结束（成功、失败或取消）时调用：回调最近一次成功的结果与当前的成功、失败次数
     */
    fun doFinally() {
        callBack(lastData, successNum, failedNum)
    }
}
