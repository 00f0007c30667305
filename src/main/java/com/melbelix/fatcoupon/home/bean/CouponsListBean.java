/*
 * Coupon list wrapper; each coupon carries an id, a code, a type, a description and a nested store
 * that holds only an image.
 */
package com.melbelix.fatcoupon.home.bean;

import java.util.List;

/** Reply of GET stores/{storeId}/coupons and coupons/public. */
public class CouponsListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Every field may be null; nothing here checks any of them.
     */
    public static class DataBean {
        private String id;
        private String code;
        /**
         * Kept as a raw string; nothing here maps it to values.
         */
        private String type;
        private String description;
        private StoreBean store;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public StoreBean getStore() {
            return store;
        }

        public void setStore(StoreBean store) {
            this.store = store;
        }

        /**
         * Only the store image is carried here.
         */
        public static class StoreBean {
            private String image;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
