/*
 * Lets several requests share one observer: each onNext or onError queues an entry, and each
 * doFinally takes the oldest entry and reports running totals.
 */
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
    /** 已返回、尚未结束的请求结果（失败为 null）：请求的返回与结束可能交错，每次结束只取一个 */
    private val answered = mutableListOf<T?>()

    abstract fun callBack(updateImageBean: T?, successNum: Int, failedNum: Int)

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T) {
        answered.add(t)
    }

    override fun onError(e: Throwable) {
        answered.add(null)
    }

    /**
     * 每个请求结束（成功、失败或取消）时调用：计入一个请求的结果，回调最近一次成功的结果与当前的成功、失败次数
     */
    fun doFinally() {
        val data = answered.removeFirstOrNull()
        if (data != null) {
            successNum++
            lastData = data
        } else {
            failedNum++
        }
        // For example, success A, then a failure, then success C give callBack(A,1,0), (A,1,1),
        // (C,2,1); a failure repeats the last success, or passes null before any success.
        callBack(lastData, successNum, failedNum)
    }
}
