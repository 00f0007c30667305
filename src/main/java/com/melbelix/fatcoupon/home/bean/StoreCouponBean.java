/*
 * Models a list of coupons with a count kept as text. Each coupon has its code, description, use
 * and lastWorkedAt as strings, a commission rate, an appOpenMode, and its store twice: as a
 * storeId string and as a nested store holding only a domain and a name. The commission rate class
 * is its own three-field copy, not shared with the other beans. All members are plain fields with
 * unchecked getters and setters, so null and unparsable text reach whoever reads them.
 */
package com.melbelix.fatcoupon.home.bean;

import java.util.List;

/** Reply of GET coupons/public, as the store coupon list reads it. */
public class StoreCouponBean {
    /**
     * count is text and is not tied to data.size(), so the two can differ. Pick one of them and
     * use it consistently.
     */
    private String count;
    private List<DataBean> data;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * code stays null until set, so callers that display or copy it must handle null.
         */
        private String code;
        private String description;
        private String use;
        /**
         * lastWorkedAt is raw text, and no date parsing happens here.
         */
        private String lastWorkedAt;
        private CommissionRateBean commissionRate;
        /**
         * appOpenMode is kept per coupon, separate from any value on a store bean.
         */
        private String appOpenMode;
        private StoreBean store;
        /**
         * storeId and the nested store are independent fields. Nothing keeps them matched, and
         * store can be null while storeId is set.
         */
        private String storeId;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUse() {
            return use;
        }

        public void setUse(String use) {
            this.use = use;
        }

        public String getLastWorkedAt() {
            return lastWorkedAt;
        }

        public void setLastWorkedAt(String lastWorkedAt) {
            this.lastWorkedAt = lastWorkedAt;
        }

        public CommissionRateBean getCommissionRate() {
            return commissionRate;
        }

        public void setCommissionRate(CommissionRateBean commissionRate) {
            this.commissionRate = commissionRate;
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

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        /**
         * Has the same three fields as the rate in HomeProductionBean, but it is a different
         * class, so values must be copied field by field between them.
         */
        public static class CommissionRateBean {
            private boolean isDisableFirstOrderBonus;
            private String rate;
            private String originalRate;

            public boolean isDisableFirstOrderBonus() {
                return isDisableFirstOrderBonus;
            }

            public void setDisableFirstOrderBonus(boolean isDisableFirstOrderBonus) {
                this.isDisableFirstOrderBonus = isDisableFirstOrderBonus;
            }

            /**
             * Reads the same field as isDisableFirstOrderBonus, and either setter overwrites the
             * value both getters return.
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

        /**
         * This store holds only a domain and a name, so any other store data has to come from
         * another bean.
         */
        public static class StoreBean {
            private String domain;
            private String name;

            public String getDomain() {
                return domain;
            }

            public void setDomain(String domain) {
                this.domain = domain;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
