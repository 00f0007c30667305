/*
 * Banner list wrapper; each banner has a type, an image and several optional link targets.
 */
package com.melbelix.fatcoupon.home.bean;

import java.util.List;

/** Reply of GET mobileBanners. */
public class HomeBannerBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Nothing here ties the target ids or the url to type; each may be null.
     */
    public static class DataBean {
        /**
         * A raw string; nothing here restricts its values.
         */
        private String type;
        private String productId;
        private String dealId;
        private String storeId;
        private String url;
        /**
         * Stored as given.
         */
        private String image;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getDealId() {
            return dealId;
        }

        public void setDealId(String dealId) {
            this.dealId = dealId;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
