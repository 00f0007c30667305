package com.melbelix.fatcoupon.eventBean

//appjs返回的优惠卷值
class ShowCouponApplyResultBean(var discount: String?) : EventBean
