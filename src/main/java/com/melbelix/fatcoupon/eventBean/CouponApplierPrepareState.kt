package com.melbelix.fatcoupon.eventBean

//优惠券测试的准备状态：RED 页面加载中，YELLOW 脚本已注入，GREEN 连接器已识别页面
enum class CouponApplierPrepareState {
    RED,
    YELLOW,
    GREEN
}
