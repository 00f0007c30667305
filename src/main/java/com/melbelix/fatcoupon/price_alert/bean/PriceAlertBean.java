/*
 * Holds the user's price alerts as DataBean rows, each with an id, status, title, current and
 * alert prices, two links, a store id, an open mode and a nested StoreBean carrying only the store
 * name. Every member is a plain field behind a getter and setter, with no checks or conversion.
 */
package com.melbelix.fatcoupon.price_alert.bean;

import java.util.List;

/** Reply of GET user/dailyAlerts. */
public class PriceAlertBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String status;
        private String title;
        /**
         * price and alertPrice are strings, so comparing them needs parsing by the caller; a null
         * or non-numeric value is not handled here.
         */
        private String price;
        private String alertPrice;
        /**
         * link and shareLink are separate fields and may differ. Neither is checked for null.
         */
        private String link;
        private String shareLink;
        private String storeId;
        private String appOpenMode;
        /**
         * Null when not set, so callers must check it before calling getName. storeId is a
         * separate field and does not come from this object.
         */
        private StoreBean store;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getAlertPrice() {
            return alertPrice;
        }

        public void setAlertPrice(String alertPrice) {
            this.alertPrice = alertPrice;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getShareLink() {
            return shareLink;
        }

        public void setShareLink(String shareLink) {
            this.shareLink = shareLink;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getAppOpenMode() {
            return appOpenMode;
        }

        public void setAppOpenMode(String appOpenMode) {
            this.appOpenMode = appOpenMode;
        }

        public StoreBean getStore() {
            return store;
        }

        public void setStore(StoreBean store) {
            this.store = store;
        }

        /**
         * Carries just the store name.
         */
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
