/*
 * Holds a list of stores, each with its id, name, image, a commission rate and a list of products.
 * The product entries reuse HotPicksBean.DataBean, so any field added there also shows up here.
 * The commission rate has its own nested class with three fields. Each property is a plain field
 * behind a getter and setter with no checks, so references read as null and booleans as false
 * until set.
 */
package com.melbelix.fatcoupon.home.bean;

import java.util.List;

/** Reply of GET home/stores. */
public class HomeProductionBean {
    /**
     * Null until set, and getData returns the field as it is, so callers walking it must guard
     * against null as well as an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String storeId;
        private String storeName;
        private String image;
        private CommissionRateBean commissionRate;
        /**
         * Typed as HotPicksBean.DataBean, so a product here can be passed straight to code that
         * takes products from the products page, without conversion.
         */
        private List<HotPicksBean.DataBean> products;

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public CommissionRateBean getCommissionRate() {
            return commissionRate;
        }

        public void setCommissionRate(CommissionRateBean commissionRate) {
            this.commissionRate = commissionRate;
        }

        public List<HotPicksBean.DataBean> getProducts() {
            return products;
        }

        public void setProducts(List<HotPicksBean.DataBean> products) {
            this.products = products;
        }

        public static class CommissionRateBean {
            private boolean isDisableFirstOrderBonus;
            /**
             * rate and originalRate are text, not numbers, so whoever shows or compares them must
             * parse them and cope with null or non-numeric text.
             */
            private String rate;
            private String originalRate;

            public boolean isDisableFirstOrderBonus() {
                return isDisableFirstOrderBonus;
            }

            public void setDisableFirstOrderBonus(boolean isDisableFirstOrderBonus) {
                this.isDisableFirstOrderBonus = isDisableFirstOrderBonus;
            }

            /**
             * Reads the same field as isDisableFirstOrderBonus above. The two accessor pairs can
             * be swapped for each other, and a write through either setter is seen by both
             * getters.
             */
            public boolean isIsDisableFirstOrderBonus() {
                return isDisableFirstOrderBonus;
            }

            public void setIsDisableFirstOrderBonus(boolean isDisableFirstOrderBonus) {
                this.isDisableFirstOrderBonus = isDisableFirstOrderBonus;
            }

            public String getRate() {
                return rate;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public String getOriginalRate() {
                return originalRate;
            }

            public void setOriginalRate(String originalRate) {
                this.originalRate = originalRate;
            }
        }
    }
}
