/*
 * Holds a push message's type string and a nested DataBean with the category, store, deal and
 * product ids plus a title and text. Fields are plain values behind getters and setters. Ids that
 * are never set stay null, so readers must null-check before using one.
 */
package com.melbelix.fatcoupon.notice.bean;

/** The "data" JSON of a push message: its type and the store, category, deal or product it points at. */
public class FcmNotificationBean {
    private String type;
    private DataBean data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * All six fields are strings and any may be null. Nothing here ties the type above to the id
     * that should be present.
     */
    public static class DataBean {
        private String categoryId;
        private String storeId;
        private String dealId;
        private String productId;
        /**
         * title and text sit inside the data part, separate from the title and body that
         * NotificationBean holds.
         */
        private String title;
        private String text;

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getDealId() {
            return dealId;
        }

        public void setDealId(String dealId) {
            this.dealId = dealId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
