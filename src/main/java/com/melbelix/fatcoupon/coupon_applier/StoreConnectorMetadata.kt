package com.melbelix.fatcoupon.coupon_applier

import com.google.gson.JsonElement

class StoreConnectorMetadata() {
    var timeouts = StoreConnectorMetadataTimeouts()
    var reloadPageBeforeApplying = false
    var reloadPageAfterApplying = false
    var redirectToPageAfterApplying: String? = null
    var verified = false

    /**
     * The "timeouts" object with all five numeric entries is required. The reload and redirect
     * fields are optional and keep their defaults when absent or of the wrong type, without
     * failing verification.
     */
    constructor(json: JsonElement?) : this() {
        // getting properties from json response
        // returning in case of not json object
        if (json == null || !json.isJsonObject) {

        } else {
            val jObject = json.asJsonObject

            // returning in case of missing 'timeouts' property as this is mandatory for metadata
            if (!jObject.has("timeouts")) {
                return
            }

            val timeouts = jObject.get("timeouts")
            // returning in case of invalid timeouts property
            if (!timeouts.isJsonObject) {
                return
            }
            val timeoutsJsonObject = timeouts.asJsonObject

            // returning in case of missing properties of timeouts property
            for (propertyName in arrayOf(
                "collectAndClearAppliedCoupons",
                "getCartTotal",
                "beforeApplyingCoupon",
                "applyCoupon",
                "afterApplyingCoupon"
            )) {
                // The first missing or non-numeric timeout returns early with verified false, but
                // timeouts copied before it keep their new values.
                if (!timeoutsJsonObject.has(propertyName)) {
                    return
                }
                // returning in case of invalid timeout property
                val timeout = timeoutsJsonObject.get(propertyName)
                if (!timeout.isJsonPrimitive || !timeout.asJsonPrimitive.isNumber) {
                    return
                }
                // extract value from json
                when (propertyName) {
                    "collectAndClearAppliedCoupons" -> this.timeouts.collectAndClearAppliedCoupons =
                        timeout.asInt
                    "getCartTotal" -> this.timeouts.getCartTotal = timeout.asInt
                    "applyCoupon" -> this.timeouts.applyCoupon = timeout.asInt
                    "beforeApplyingCoupon" -> this.timeouts.beforeApplyingCoupon = timeout.asInt
                    "afterApplyingCoupon" -> this.timeouts.afterApplyingCoupon = timeout.asInt
                }
            }

            // get reloadPageBeforeApplying if there is any
            if (jObject.has("reloadPageBeforeApplying")) {
                val property = jObject.get("reloadPageBeforeApplying")
                if (property.isJsonPrimitive && property.asJsonPrimitive.isBoolean) {
                    reloadPageBeforeApplying = property.asBoolean
                }
            }

            // get reloadPageAfterApplying if there is any
            if (jObject.has("reloadPageAfterApplying")) {
                val property = jObject.get("reloadPageAfterApplying")
                if (property.isJsonPrimitive && property.asJsonPrimitive.isBoolean) {
                    reloadPageAfterApplying = property.asBoolean
                }
            }

            // get redirectToPageAfterApplying if there is any
            if (jObject.has("redirectToPageAfterApplying")) {
                // redirectToPageAfterApplying stays null unless the JSON gives a string.
                val property = jObject.get("redirectToPageAfterApplying")
                if (property.isJsonPrimitive && property.asJsonPrimitive.isString) {
                    redirectToPageAfterApplying = property.asString
                }
            }

            // declared verified successfully
            verified = true
        }
    }
}
