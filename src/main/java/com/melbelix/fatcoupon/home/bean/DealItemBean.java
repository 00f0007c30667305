/*
 * Item list wrapper for a deal; each item has an image, a name and two prices.
 */
package com.melbelix.fatcoupon.home.bean;

import java.util.List;

/** Reply of GET deals/{dealId}/items. */
public class DealItemBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String image;
        private String name;
        /**
         * Both prices are strings; nothing here parses or compares them.
         */
        private String dealPrice;
        private String price;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDealPrice() {
            return dealPrice;
        }

        public void setDealPrice(String dealPrice) {
            this.dealPrice = dealPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
