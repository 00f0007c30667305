package com.melbelix.fatcoupon.coupon_applier

/** The delay to wait between two consecutive coupon applier actions. */
const val DELAY_BETWEEN_ACTIONS = 250L
