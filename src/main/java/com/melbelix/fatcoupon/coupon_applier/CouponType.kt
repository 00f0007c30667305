/*
 * Coupon maps the bean type "public" to PUBLIC and anything else to EXCLUSIVE.
 */
package com.melbelix.fatcoupon.coupon_applier

enum class CouponType(val type: String) {
    PUBLIC("public"), EXCLUSIVE("exclusive")
}
