package com.melbelix.fatcoupon.eventBean

//更新领取优惠券显示
class UpdateCouponApplyingProcessPopupBean(var curCouponIndex: Int?) : EventBean
