package com.melbelix.fatcoupon.coupon_applier

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.google.gson.JsonElement
import com.google.gson.JsonParser

/**
 * The JS bridge the page reaches as "androidHandler" (assets fatcoupon-env.js): the connector's
 * step results and the connector page the WebView is on. The listener is called on the main
 * thread.
 */
class WebInterface {

    interface Listener {
        fun onCallback(callbackId: String, json: JsonElement)
        fun onPageChanged(pageIndex: Int?)
        fun loadException(exceptionContent: String?)
    }

    private var listener: Listener? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** window.Fatcoupon.runAndCallback hands the JSON text of a step's result under its callback id. */
    @JavascriptInterface
    fun callback(callbackId: String, json: String?) {
        mainHandler.post {
            val element = try {
                JsonParser.parseString(json ?: "null")
            } catch (ex: Exception) {
                listener?.loadException("WebInterface.callback() | $callbackId | $ex")
                return@post
            }
            listener?.onCallback(callbackId, element)
        }
    }

    /** The index of the connector page this URL matches, or null on any other page. */
    @JavascriptInterface
    fun pageChanged(pageIndex: String?) {
        mainHandler.post {
            listener?.onPageChanged(pageIndex?.toIntOrNull())
        }
    }
}
