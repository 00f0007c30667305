/*
 * Maps a list of codes, each with id, title, points and price strings, an in-stock flag and a
 * store holding one image. Strings are read back as set; the flag is primitive and false until
 * set, and the store may be null.
 */
package com.melbelix.fatcoupon.me.bean;

import java.util.List;

/** Codes that can be bought with coins. */
public class IntegralRedeemCodeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String title;
        /**
         * Points and price are separate strings; neither is parsed or checked here.
         */
        private String points;
        private String price;
        /**
         * The setter is setInStock, not setIsInStock, so accessor-based mapping sees inStock while
         * field-based mapping sees isInStock.
         */
        private boolean isInStock;
        /**
         * Null when absent; check it before reading its image.
         */
        private StoreBean store;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public boolean isInStock() {
            return isInStock;
        }

        public void setInStock(boolean isInStock) {
            this.isInStock = isInStock;
        }

        public StoreBean getStore() {
            return store;
        }

        public void setStore(StoreBean store) {
            this.store = store;
        }

        /**
         * Only the store's image is kept.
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
