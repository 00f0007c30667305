package com.melbelix.fatcoupon.coupon_applier

import com.google.gson.JsonElement

class JsErrorResponse() {
    var name = ""
    var message = ""
    var stack = ""
    var verified = false

    /**
     * verified becomes true only when "error" is an object holding string "message", "name" and
     * "stack".
     */
    constructor(json: JsonElement?) : this() {
        // getting properties from json response
        // returning in case of not json object
        if (json == null || !json.isJsonObject) {

        } else {
            val jObject = json.asJsonObject
            // returning in case of missing 'error' property as this is mandatory for a JsError object
            if (!jObject.has("error") || !jObject.get("error").isJsonObject) {

            } else {
                val error = jObject.get("error").asJsonObject

                // returning in case of missing properties
                for (propertyName in arrayOf("message", "name", "stack")) {
                    if (!error.has(propertyName)) {
                        return
                    }
                    // returning in case of invalid properties
                    val property = error.get(propertyName)
                    if (!property.isJsonPrimitive || !property.asJsonPrimitive.isString) {
                        return
                    }
                    // extract value from json
                    when (propertyName) {
                        "message" -> message = property.asString
                        "name" -> name = property.asString
                        "stack" -> stack = property.asString
                    }
                }

                // declared verified successfully
                verified = true
            }
        }
    }
}
