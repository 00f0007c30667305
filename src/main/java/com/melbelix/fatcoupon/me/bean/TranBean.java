/*
 * Holds the order list as DataBean rows, each with an order id, date, status, bonus rate, coin,
 * amount and the store name in a nested StoreBean. All members are plain fields behind getters and
 * setters with no checks.
 */
package com.melbelix.fatcoupon.me.bean;

import java.util.List;

/** Reply of GET user/orders and user/orders/referred. */
public class TranBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private boolean isFirstOrder;
        private String bonusRate;
        private String orderId;
        /**
         * Only the store name is kept, and store is null when not set, so callers must check it
         * before calling getName.
         */
        private StoreBean store;
        /**
         * amount is the only numeric field, so a row that never sets it reads 0.0; coin,
         * bonusRate, orderDate and status stay strings and default to null.
         */
        private double amount;
        private String coin;
        private String orderDate;
        private String status;

        /**
         * The boolean uses isFirstOrder as its getter and setFirstOrder as its setter, and the
         * field defaults to false.
         */
        public boolean isFirstOrder() {
            return isFirstOrder;
        }

        public void setFirstOrder(boolean isFirstOrder) {
            this.isFirstOrder = isFirstOrder;
        }

        public String getBonusRate() {
            return bonusRate;
        }

        public void setBonusRate(String bonusRate) {
            this.bonusRate = bonusRate;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public StoreBean getStore() {
            return store;
        }

        public void setStore(StoreBean store) {
            this.store = store;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public static class StoreBean {
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
