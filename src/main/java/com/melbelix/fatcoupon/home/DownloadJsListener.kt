/*
 * Receives a download's start, integer progress, finished file path or error message.
 */
package com.melbelix.fatcoupon.home

interface DownloadJsListener {
    fun onStart()
    fun onProgress(progress: Int)
    fun onFinish(path: String)
    fun onError(msg: String)
}
