/*
 * Maps a list of points-history entries, each with text, a creation time, a point amount and an
 * Inner object with productId and storeId. Every value is a string read back as set, and the list,
 * each entry's Inner and its ids may be null.
 */
package com.melbelix.fatcoupon.me.bean;

import java.util.List;

/** Reply of GET user/points/histories. */
public class IntegralBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String text;
        private String createdAt;
        /**
         * Kept as text; parse it before adding or comparing.
         */
        private String point;
        /**
         * Shares the name data with the outer list but is a single Inner object, not a list.
         */
        private Inner data;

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

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public Inner getData() {
            return data;
        }

        public void setData(Inner data) {
            this.data = data;
        }

        /**
         * Ids of the product and store tied to an entry, as strings.
         */
        public static class Inner {
            private String productId;
            private String storeId;

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getStoreId() {
                return storeId;
            }

            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }
        }
    }
}
