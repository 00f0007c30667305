package com.melbelix.fatcoupon.coupon_applier

import com.melbelix.fatcoupon.home.bean.CouponsListBean

/**
 * Any type other than "public", including null, becomes EXCLUSIVE.
 */
class Coupon(bean: CouponsListBean.DataBean) {

    /** The coupon type (public or exclusive) */
    var type: CouponType? = if (bean.type == "public") CouponType.PUBLIC else CouponType.EXCLUSIVE
    /** The coupon code. */
    var code: String? = bean.code
    /** The id of this coupon. */
    var id: String? = bean.id
}
