/*
 * Event pairing a callback id with a Gson JsonElement payload; both are reassignable.
 */
package com.melbelix.fatcoupon.eventBean

import com.google.gson.JsonElement

class JsCallbackBean(callbackId: String, json: JsonElement) : EventBean {
    var callbackId = callbackId
    var json = json
}
