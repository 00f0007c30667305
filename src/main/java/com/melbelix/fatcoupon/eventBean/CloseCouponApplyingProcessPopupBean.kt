/*
 * Carries no fields, so the event's type alone is its message.
 */
package com.melbelix.fatcoupon.eventBean

class CloseCouponApplyingProcessPopupBean : EventBean
