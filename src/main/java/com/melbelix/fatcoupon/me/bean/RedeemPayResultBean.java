/*
 * Wraps the paid order returned after paying for a redeem order, including its issued code.
 */
package com.melbelix.fatcoupon.me.bean;

/** Reply of the redeem-pay request: the paid order with its code. */
public class RedeemPayResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Reuses the entry type of RedeemHistoryCodeBean, so the paid order has the same fields as
         * a row in the bought-code history.
         */
        private RedeemHistoryCodeBean.DataBean order;

        public RedeemHistoryCodeBean.DataBean getOrder() {
            return order;
        }

        public void setOrder(RedeemHistoryCodeBean.DataBean order) {
            this.order = order;
        }
    }
}
