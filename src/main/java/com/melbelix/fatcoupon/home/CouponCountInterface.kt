/*
 * Callback that carries a coupon count, as text, to its implementer, here CouponFragment.
 */
package com.melbelix.fatcoupon.home

interface CouponCountInterface {
    fun couponNum(num : String)
}
