/*
 * Models a recommendation reply with one store group and one deal group, each a title plus a list
 * in orderData. The store list reuses StoresListBean.DataBean and the deal list reuses
 * DealsListBean.DataBean, so these entries have the same shape as those lists, and changes to
 * those classes carry over here. Every reference field, including the top-level data, is null
 * until set.
 */
package com.melbelix.fatcoupon.home.bean;

import com.melbelix.fatcoupon.deals.bean.DealsListBean;
import java.util.List;

/** Reply of GET recommendOrder. */
public class RecommendOrderBean {
    /**
     * A null data means neither group is present, so check it before reaching store or deal.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * store and deal are independent fields, and either can be null while the other is set.
         */
        private StoreBean store;
        private DealBean deal;

        public StoreBean getStore() {
            return store;
        }

        public void setStore(StoreBean store) {
            this.store = store;
        }

        public DealBean getDeal() {
            return deal;
        }

        public void setDeal(DealBean deal) {
            this.deal = deal;
        }

        public static class StoreBean {
            private String title;
            /**
             * orderData keeps the order it was given, and no sorting happens here.
             */
            private List<StoresListBean.DataBean> orderData;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<StoresListBean.DataBean> getOrderData() {
                return orderData;
            }

            public void setOrderData(List<StoresListBean.DataBean> orderData) {
                this.orderData = orderData;
            }
        }

        public static class DealBean {
            private String title;
            private List<DealsListBean.DataBean> orderData;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<DealsListBean.DataBean> getOrderData() {
                return orderData;
            }

            public void setOrderData(List<DealsListBean.DataBean> orderData) {
                this.orderData = orderData;
            }
        }
    }
}
