/*
 * Builds a seconds countdown as an Observable that ticks on the computation scheduler and delivers
 * each value on the main thread.
 */
package com.sysavik.mudule_base.utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object RxCountDownUtil {
    /**
     * 倒计时：立即发出 time，之后每秒减一，发出 0 后结束；结果在主线程
     */
    @JvmStatic
    fun countdown(time: Int): Observable<Int> {
        val countTime = if (time < 0) 0 else time
        return Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.computation())
            .map { increaseTime -> countTime - increaseTime.toInt() }
            .take((countTime + 1).toLong())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
