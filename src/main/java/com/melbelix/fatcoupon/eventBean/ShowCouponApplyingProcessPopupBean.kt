package com.melbelix.fatcoupon.eventBean

//显示查询会员优惠券进度弹窗
class ShowCouponApplyingProcessPopupBean(var couponAmount: Int) : EventBean
