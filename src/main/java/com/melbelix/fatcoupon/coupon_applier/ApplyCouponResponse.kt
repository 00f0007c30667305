/*
 * Parses and checks a JSON applyCoupon reply, which must carry exactly one numeric field: either
 * discount or cartTotalAfterApply. verified becomes true only when that holds, and
 * useDiscountField records which of the two fields was used. Any other shape leaves every field at
 * its default, with verified false.
 */
package com.melbelix.fatcoupon.coupon_applier

import com.google.gson.JsonElement

class ApplyCouponResponse() {
    var discount = 0.0
    var useDiscountField = false
    var cartTotalAfterApply = 0.0
    var verified = false

    constructor(json: JsonElement?) : this() {
        // getting properties from json response
        if (json == null || !json.isJsonObject) {

        } else {
            val jObject = json.asJsonObject
            val hasDiscountProperty = jObject.has("discount")
            val hasCartTotalAfterProperty = jObject.has("cartTotalAfterApply")

            // Both fields present, or neither, fails verification. For example,
            // {"discount":5,"cartTotalAfterApply":90} leaves verified false, while {"discount":5}
            // gives discount 5.0 with useDiscountField and verified both true.
            if (hasDiscountProperty && hasCartTotalAfterProperty || !hasDiscountProperty && !hasCartTotalAfterProperty) {
                // verification failed
            } else if (hasDiscountProperty) {
                val discountProperty = jObject.get("discount")
                if (!discountProperty.isJsonPrimitive || !discountProperty.asJsonPrimitive.isNumber) {
                    // verification failed
                } else {
                    try {
                        discount = discountProperty.asJsonPrimitive.asDouble
                    } catch (e: Exception) {
                        // Returning here leaves verified false, so the caller treats the reply as
                        // a type mismatch.
                        return
                    }
                    useDiscountField = true
                    verified = true
                }
            } else {
                val cartTotalAfterApplyProperty = jObject.get("cartTotalAfterApply")
                if (!cartTotalAfterApplyProperty.isJsonPrimitive || !cartTotalAfterApplyProperty.asJsonPrimitive.isNumber) {
                    // verification failed
                } else {
                    try {
                        cartTotalAfterApply = cartTotalAfterApplyProperty.asJsonPrimitive.asDouble
                    } catch (e: Exception) {
                        return
                    }
                    // useDiscountField stays false on this path, which tells the caller to compare
                    // cart totals instead.
                    verified = true
                }
            }
        }
    }
}
