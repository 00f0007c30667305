/*
 * Holds the single coupon type id that a redeem order is created for.
 */
package com.melbelix.fatcoupon.me.bean;

/** Body of the redeem-create request. */
public class RedeemCreateToJsonBean {
    /**
     * A primitive int, so a value that was never set is sent as 0, not left out.
     */
    private int redeemableCouponTypeId;

    public int getRedeemableCouponTypeId() {
        return redeemableCouponTypeId;
    }

    public void setRedeemableCouponTypeId(int redeemableCouponTypeId) {
        this.redeemableCouponTypeId = redeemableCouponTypeId;
    }
}
