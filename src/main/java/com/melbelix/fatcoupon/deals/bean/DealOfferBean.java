/*
 * Holds a list of offers, each naming its store by id, merchant name and logo, with display text,
 * type, code, link, open mode and a nested commission rate; the accessors pass values through
 * unchecked.
 */
package com.melbelix.fatcoupon.deals.bean;

import java.util.List;

/** Offers page: reply of GET offers, offers/search and stores/{id}/offers. */
public class DealOfferBean {
    /**
     * Null until set or filled; check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The store arrives as a flat id here, whereas DealsListBean nests a StoreBean with its
         * own id, so code handling both must read each shape.
         */
        private String storeId;
        private String merchantName;
        private String merchantLogo;
        private String title;
        private String description;
        /**
         * type, code and appOpenMode are free text; nothing here limits their values, so
         * comparisons must match the exact spelling received.
         */
        private String type;
        private String code;
        private String url;
        private String appOpenMode;
        private CommissionRateBean commissionRate;

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public String getMerchantLogo() {
            return merchantLogo;
        }

        public void setMerchantLogo(String merchantLogo) {
            this.merchantLogo = merchantLogo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAppOpenMode() {
            return appOpenMode;
        }

        public void setAppOpenMode(String appOpenMode) {
            this.appOpenMode = appOpenMode;
        }

        public CommissionRateBean getCommissionRate() {
            return commissionRate;
        }

        public void setCommissionRate(CommissionRateBean commissionRate) {
            this.commissionRate = commissionRate;
        }

        /**
         * A separate class from DealsListBean's CommissionRateBean despite equal fields, so one
         * cannot stand in for the other.
         */
        public static class CommissionRateBean {
            /**
             * Defaults to false when never set.
             */
            private boolean isDisableFirstOrderBonus;
            /**
             * Both rates are text, so comparing or computing with them needs parsing; the local
             * SaveWebHistoryBean entity also stores originalRate as a string.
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
             * Shares the one field with isDisableFirstOrderBonus()/setDisableFirstOrderBonus(), so
             * both pairs always agree.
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
