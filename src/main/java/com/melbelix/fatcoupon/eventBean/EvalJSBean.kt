/*
 * Event carrying JavaScript code, a debug message and a target webViewId.
 */
package com.melbelix.fatcoupon.eventBean

class EvalJSBean(var code: String, var debugMessage: String, webViewId: String) : EventBean {
    var webViewId = webViewId
        set(value) {
            field = value
        }
}
