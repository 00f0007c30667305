/*
 * Event wrapping one mutable CouponApplierPrepareState value for subscribers to read.
 */
package com.melbelix.fatcoupon.eventBean

class CouponApplierPrepareStateBean(var state: CouponApplierPrepareState) : EventBean
