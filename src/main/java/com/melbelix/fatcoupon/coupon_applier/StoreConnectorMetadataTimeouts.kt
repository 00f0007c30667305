package com.melbelix.fatcoupon.coupon_applier

/** The timeouts held by {@link StoreConnectorMetadata.timeouts}. */
class StoreConnectorMetadataTimeouts {
    /**
     * Each stays 0 until StoreConnectorMetadata copies its value from JSON.
     */
    var collectAndClearAppliedCoupons = 0
    var getCartTotal = 0
    var applyCoupon = 0
    var beforeApplyingCoupon = 0
    var afterApplyingCoupon = 0
}
