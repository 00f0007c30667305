/*
 * Carries the list of codes bought with coins. Each entry joins the coupon code that was issued,
 * the coupon type's title, and the purchase details such as paid time, method, points, price and
 * status, all as strings. RedeemPayResultBean reuses this entry type for the single order returned
 * after paying, so both places read the same shape.
 */
package com.melbelix.fatcoupon.me.bean;

import java.util.List;

/** Codes bought with coins. */
public class RedeemHistoryCodeBean {
    /**
     * The order list; it is null if the reply had no data.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private RedeemableCoupon redeemableCoupon;
        private RedeemableCouponType redeemableCouponType;
        private String paidAt;
        /**
         * A String here, unlike the int sent in RedeemCodePayBean.
         */
        private String paymentMethod;
        /**
         * Points and price are kept as text, so any sum or comparison needs a parse by the caller.
         */
        private String points;
        private String price;
        private String status;

        public RedeemableCoupon getRedeemableCoupon() {
            return redeemableCoupon;
        }

        public void setRedeemableCoupon(RedeemableCoupon redeemableCoupon) {
            this.redeemableCoupon = redeemableCoupon;
        }

        public RedeemableCouponType getRedeemableCouponType() {
            return redeemableCouponType;
        }

        public void setRedeemableCouponType(RedeemableCouponType redeemableCouponType) {
            this.redeemableCouponType = redeemableCouponType;
        }

        public String getPaidAt() {
            return paidAt;
        }

        public void setPaidAt(String paidAt) {
            this.paidAt = paidAt;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public void setPaymentMethod(String paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Nested object holding only the issued code.
         */
        public static class RedeemableCoupon {
            private String code;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }
        }

        /**
         * Nested object holding only the title of the coupon type.
         */
        public static class RedeemableCouponType {
            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
