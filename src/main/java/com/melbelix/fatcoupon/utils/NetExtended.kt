/*
 * Runs BaseBean requests on the io scheduler, delivers results on the Android main thread and
 * tracks each subscription in a caller's CompositeDisposable. Failures are reduced to a code and a
 * message by handleExceptions and handleException: an ApiException gives its own values, anything
 * else gives -1 and an empty string. The default error handler passes that message to
 * ToastUtil.showShort, which shows nothing for an empty message.
 */
package com.melbelix.fatcoupon.utils

import com.sysavik.mudule_base.config.BaseApplication
import com.sysavik.mudule_base.converter.ApiException
import com.sysavik.mudule_base.extend.isTrue
import com.sysavik.mudule_base.network.BaseBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/**
 * The code is ignored and only the message is toasted.
 */
private val onErrorStub = { _: Int, msg: String -> ToastUtil.showShort(msg) }

private val onCompleteStub = {  }

/**
 * With a null disposables the safe call skips its argument, so the request is never subscribed.
 * onSuccess gets the data of each emitted BaseBean. By Rx rules the completion callback runs only
 * on normal completion, never after an error. Passing null as onHandleError drops errors silently.
 */
fun <T> Observable<BaseBean<T>>.excuted(
    disposables: CompositeDisposable?,
    onSuccess: (data: T) -> Unit,
    onHandleError: ((code: Int, msg: String) -> Unit)? = onErrorStub,
    onCompleteCallback: () -> Unit = onCompleteStub
): Boolean {
    return disposables?.add(
        subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { throwable ->
                    onHandleError?.invoke(handleExceptions(throwable), handleException(throwable))
                },
                onNext = {
                    onSuccess(it.data)
                },
                onComplete = onCompleteCallback
            )
    ).isTrue()
}

/**
 * The same as the extension, called as a plain function with the request first.
 */
fun <T> excuted(
    observable: Observable<BaseBean<T>>,
    disposables: CompositeDisposable?,
    success: (data: T) -> Unit,
    error: ((code: Int, msg: String) -> Unit)? = onErrorStub
): Boolean = observable.excuted(disposables, success, error)

const val UNAUTHORIZED = 401   // 未授权

const val FORBIDDEN = 403    //禁止访问

const val NOT_FOUND = 404    //地址不存在

const val REQUEST_TIMEOUT = 408  //请求超时

const val INTERNAL_SERVER_ERROR = 500  //内部服务错误

const val BAD_GATEWAY = 502  //网关错误

const val SERVICE_UNAVAILABLE = 503 //服务器维护

const val GATEWAY_TIMEOUT = 504   //网关超时

const val ACCESS_DENIED = 302 // 没有权限

const val HANDEL_ERROR = 417 // 操作过于频繁

fun handleExceptions(e: Throwable): Int {
    // Network and parsing failures that are not ApiException all map to -1.
    return if (e is ApiException) e.code else -1
}

fun handleException(e: Throwable): String {
    // An empty ApiException message also yields an empty string.
    return if (e is ApiException && e.msg.isNotEmpty()) e.msg else ""
}

fun getErrorMsg(strId: Int): String {
    // Reads a string resource through the application context.
    return BaseApplication.getApplication().getString(strId)
}

// ************************************************** 线程切换扩展 *************************************************************

fun <T> Observable<T>.switchThread(): Observable<T> {
    return subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

/**
 * Unlike switchThread, upstream work runs on Rx's one shared single thread, so requests using this
 * run one after another.
 */
fun <T> Observable<T>.switchThreadSingle(): Observable<T> {
    return subscribeOn(Schedulers.single())
        .unsubscribeOn(Schedulers.single())
        .observeOn(AndroidSchedulers.mainThread())
}


// ************************************************** 线程切换扩展 *************************************************************
