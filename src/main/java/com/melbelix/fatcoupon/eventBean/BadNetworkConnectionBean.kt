package com.melbelix.fatcoupon.eventBean

/**
 * 网络不好，无法继续自动使用优惠券
 */
class BadNetworkConnectionBean : EventBean
