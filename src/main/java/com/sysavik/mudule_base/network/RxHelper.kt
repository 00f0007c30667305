/*
 * Turns a stream of response envelopes into their payloads.
 */
package com.sysavik.mudule_base.network

import com.sysavik.mudule_base.converter.ApiException
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxHelper {
    /**
     * 取出 BaseBean 的 data，errno 不为 0 时以 ApiException 结束；请求在 io 线程，结果回到主线程
     */
    @JvmStatic
    fun <T> handleResult(): ObservableTransformer<BaseBean<T>, T> {
        // subscribeOn applies to the whole upstream wherever it sits, while observeOn here moves
        // only the results and errors to the main thread.
        return ObservableTransformer { upstream ->
            upstream.flatMap { bean ->
                if (bean.errno == 0) {
                    io.reactivex.Observable.just(bean.data)
                } else {
                    // A non-zero errno ends the stream with an ApiException carrying that code and
                    // message, instead of emitting a value.
                    io.reactivex.Observable.error(ApiException(bean.errno, bean.errmsg))
                }
            }.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
