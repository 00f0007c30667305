/*
 * States of one run, in roughly the order step visits them; only stop sets FINISHED, which step
 * ignores.
 */
package com.melbelix.fatcoupon.coupon_applier

/** The possible states for a CouponApplier. */
enum class CouponApplierState {
    NOT_ACTIVE,
    GET_CONNECTOR_METADATA,
    COLLECT_AND_CLEAR_APPLIED_COUPONS,
    GET_CART_TOTAL_BEFORE_APPLYING,
    BEFORE_APPLYING_COUPON,
    APPLYING_COUPON,
    AFTER_APPLYING_COUPON,
    GET_CART_TOTAL_AFTER_APPLYING,
    PAGE_RELOAD_AFTER_APPLYING,
    FINISHED
}
