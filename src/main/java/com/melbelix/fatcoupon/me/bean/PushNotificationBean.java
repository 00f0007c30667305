/*
 * Carries a list of notification entries. Each entry holds display text, an image, a creation time
 * and a type, plus four optional ids for the store, category, deal or product it names. All values
 * are strings held as given, with no parsing or checks.
 */
package com.melbelix.fatcoupon.me.bean;

import java.util.List;

/** Reply of GET notifications. */
public class PushNotificationBean {
    /**
     * The notification list; it is null if the reply had no data.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String image;
        private String title;
        private String text;
        /**
         * Held as the raw string, so any date parsing or display formatting is left to the caller.
         */
        private String createdAt;
        /**
         * The notification kind as a raw string; nothing here maps it to a screen or to any of the
         * id fields below.
         */
        private String nType;
        private String storeId;
        private String categoryId;
        private String dealId;
        private String productId;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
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

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        /**
         * This getter and getnType below return the same field, so callers may use either
         * spelling.
         */
        public String getNType() {
            return nType;
        }

        public void setNType(String nType) {
            this.nType = nType;
        }

        /**
         * Second getter for the same value; it has no matching setter, so writes go through
         * setNType.
         */
        public String getnType() {
            return nType;
        }

        /**
         * storeId, categoryId, dealId and productId are separate nullable fields, and nothing here
         * requires exactly one of them to be set.
         */
        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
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
    }
}
