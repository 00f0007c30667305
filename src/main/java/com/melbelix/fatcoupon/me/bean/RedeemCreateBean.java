/*
 * Wraps the one order returned when a redeem order is created, holding its id and currency.
 */
package com.melbelix.fatcoupon.me.bean;

/** Reply of the redeem-create request: the new redeem order. */
public class RedeemCreateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The id that identifies the new order; a null data or id means the reply carried none.
         */
        private String id;
        private String currency;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }
    }
}
