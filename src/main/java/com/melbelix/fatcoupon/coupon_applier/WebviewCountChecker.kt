package com.melbelix.fatcoupon.coupon_applier

import android.webkit.WebView

import com.melbelix.fatcoupon.eventBean.ErrorPopupType
import com.melbelix.fatcoupon.eventBean.ShowErrorPopupBean

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus

/**
 * A shared static helper that helps checking that only 1 Webview is opened in the app.
 */
object WebviewCountChecker {
    /** The Webviews currently opened, by ID. */
    private val webviews = HashMap<String, WeakReference<WebView>>()

    /**
     * Adds the reference of a Webview to this counter.
     * Posts an error popup if the ID is already present or another Webview is already registered.
     *
     * @param id      The ID of the Webview to add.
     * @param webview The Webview to add.
     */
    fun addWebviewId(id: String, webview: WeakReference<WebView>) {
        // For a duplicate ID the popup is posted and the existing reference is kept unchanged.
        if (webviews.keys.indexOf(id) > -1) {
            EventBus.getDefault().post(
                ShowErrorPopupBean(
                    ErrorPopupType.HANDLED_ERROR,
                    "WebviewCountChecker.addWebviewId() error\n\nWebView#$id already present\n\n${webviewsPrintInfo()}",
                    null
                )
            )
        } else {
            // A second distinct WebView is still stored after the popup, so the map can hold more
            // than one. The size is read before inserting: with one registered, the message says
            // "1 webviews" and the size then becomes 2.
            if (webviews.size > 0) {
                EventBus.getDefault().post(
                    ShowErrorPopupBean(
                        ErrorPopupType.HANDLED_ERROR,
                        "WebviewCountChecker.addWebviewId() error\n\nApp already contain ${webviews.size} webviews\n${webviewsPrintInfo()}",
                        null
                    )
                )
            }
            webviews[id] = webview
        }
    }

    /**
     * Removes the reference of a Webview from this counter.
     * Posts an error popup if the ID is not registered.
     *
     * @param id The ID of the Webview to remove.
     */
    fun removeWebviewId(id: String) {
        // Removing an unknown ID only posts the popup and leaves the map unchanged.
        if (webviews.keys.indexOf(id) > -1) {
            webviews.remove(id)
        } else {
            EventBus.getDefault().post(
                ShowErrorPopupBean(
                    ErrorPopupType.HANDLED_ERROR,
                    "WebviewCountChecker.removeWebviewId() error\n\nWebView#$id not found in\n${webviewsPrintInfo()}",
                    null
                )
            )
        }
    }

    /**
     * Gets a string with debug information about this static class instance.
     *
     * @return The debug string.
     */
    fun webviewsPrintInfo(): String {
        // Entries hold weak references and stay until removeWebviewId, even after their WebView is
        // collected. Such entries print "webview reference is empty" and still count toward the
        // size check when adding.
        return webviews.map { (key, reference) ->
            val info = StringBuilder()
            info.append("WebView#$key | ")
            val webview = reference.get()
            if (webview == null) {
                info.append("webview reference is empty")
            } else {
                info.append(webview.url)
            }
            info
        }.joinToString("\n\n")
    }
}
