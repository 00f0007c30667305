/*
 * Models a list of stores. Each store holds display text, two coupon count strings, a tip, a
 * domain, an appOpenMode, two flags, a list of kinds and a five-field commission rate. It also
 * carries four values, swipeDir, dismissDir, fastDismissAllowed and maxRotation. The entry class
 * is reused as the single store of StoreInfoBean and in the store group of RecommendOrderBean, so
 * its fields shape those replies too. Everything is a plain field behind unchecked getters and
 * setters.
 */
package com.melbelix.fatcoupon.home.bean;

import java.util.List;

/** Stores page: reply of GET api/android/stores, api/android/stores/search and user/stores. */
public class StoresListBean {
    /**
     * Null until set, so readers must handle null and empty lists alike.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String image;
        /**
         * couponCount and couponsCount are two separate fields with separate accessors. Setting
         * one leaves the other unchanged, so a reader must pick the one the reply fills.
         */
        private String couponCount;
        private String couponsCount;
        /**
         * maxDiscount is text. Sorted as text, "30" comes before "5", while as numbers 5 comes
         * before 30, so parse it before ordering by it.
         */
        private String maxDiscount;
        private String description;
        private String tip;
        private String domain;
        private String appOpenMode;
        /**
         * isFavorite and isAlert read false until set. Their setters are setFavorite and setAlert,
         * so the bean properties are favorite and alert.
         */
        private boolean isFavorite;
        private boolean isAlert;
        /**
         * Each kind pairs an id with a name, and the list is null until set.
         */
        private List<Kind> kinds;
        private CommissionRate commissionRate;
        /**
         * swipeDir, dismissDir and maxRotation are ints with no range check, and each reads 0
         * until set.
         */
        private int swipeDir;
        private int dismissDir;
        /**
         * fastDismissAllowed reads false until set. Its getter uses a get prefix, unlike
         * isFavorite and isAlert, so code looking for an is accessor for it won't find one.
         */
        private boolean fastDismissAllowed;
        private int maxRotation;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getCouponCount() {
            return couponCount;
        }

        public void setCouponCount(String couponCount) {
            this.couponCount = couponCount;
        }

        public String getCouponsCount() {
            return couponsCount;
        }

        public void setCouponsCount(String couponsCount) {
            this.couponsCount = couponsCount;
        }

        public String getMaxDiscount() {
            return maxDiscount;
        }

        public void setMaxDiscount(String maxDiscount) {
            this.maxDiscount = maxDiscount;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getAppOpenMode() {
            return appOpenMode;
        }

        public void setAppOpenMode(String appOpenMode) {
            this.appOpenMode = appOpenMode;
        }

        public boolean isFavorite() {
            return isFavorite;
        }

        public void setFavorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
        }

        public boolean isAlert() {
            return isAlert;
        }

        public void setAlert(boolean isAlert) {
            this.isAlert = isAlert;
        }

        public List<Kind> getKinds() {
            return kinds;
        }

        public void setKinds(List<Kind> kinds) {
            this.kinds = kinds;
        }

        public CommissionRate getCommissionRate() {
            return commissionRate;
        }

        public void setCommissionRate(CommissionRate commissionRate) {
            this.commissionRate = commissionRate;
        }

        public int getSwipeDir() {
            return swipeDir;
        }

        public void setSwipeDir(int swipeDir) {
            this.swipeDir = swipeDir;
        }

        public int getDismissDir() {
            return dismissDir;
        }

        public void setDismissDir(int dismissDir) {
            this.dismissDir = dismissDir;
        }

        public boolean getFastDismissAllowed() {
            return fastDismissAllowed;
        }

        public void setFastDismissAllowed(boolean fastDismissAllowed) {
            this.fastDismissAllowed = fastDismissAllowed;
        }

        public int getMaxRotation() {
            return maxRotation;
        }

        public void setMaxRotation(int maxRotation) {
            this.maxRotation = maxRotation;
        }

        /**
         * A kind is an id and a name, both kept as text.
         */
        public static class Kind {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Adds oldRate and cashbackDesc to the three fields of the simpler rate classes. It
         * matches NewHome1Bean's store rate field for field but is a separate class.
         */
        public static class CommissionRate {
            private boolean isDisableFirstOrderBonus;
            private String rate;
            private String originalRate;
            /**
             * oldRate and rate are independent strings, and nothing here relates or compares them.
             */
            private String oldRate;
            private String cashbackDesc;

            public boolean isDisableFirstOrderBonus() {
                return isDisableFirstOrderBonus;
            }

            public void setDisableFirstOrderBonus(boolean isDisableFirstOrderBonus) {
                this.isDisableFirstOrderBonus = isDisableFirstOrderBonus;
            }

            /**
             * Shares its field with isDisableFirstOrderBonus, so a write through
             * setIsDisableFirstOrderBonus or setDisableFirstOrderBonus shows up in both getters.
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

            public String getOldRate() {
                return oldRate;
            }

            public void setOldRate(String oldRate) {
                this.oldRate = oldRate;
            }

            public String getCashbackDesc() {
                return cashbackDesc;
            }

            public void setCashbackDesc(String cashbackDesc) {
                this.cashbackDesc = cashbackDesc;
            }
        }
    }
}
