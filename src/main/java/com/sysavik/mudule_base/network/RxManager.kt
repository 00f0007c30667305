/*
 * Collects RxJava subscriptions in one CompositeDisposable so that a single dispose call cancels
 * them all; any disposable added after that is disposed at once.
 */
package com.sysavik.mudule_base.network

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class RxManager {

    var disposables: CompositeDisposable = CompositeDisposable()

    fun add(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun dispose() {
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

}
