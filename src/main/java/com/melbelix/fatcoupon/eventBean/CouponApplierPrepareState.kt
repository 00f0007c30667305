package com.melbelix.fatcoupon.eventBean

/**
 * 自动用券准备状态：RED 不可用，YELLOW 准备中，GREEN 可以开始
 */
enum class CouponApplierPrepareState {
    RED, YELLOW, GREEN
}
