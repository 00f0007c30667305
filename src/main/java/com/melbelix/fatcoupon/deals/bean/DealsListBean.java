/*
 * Holds a list of deals, each with its own id, display text, image, discount, status, update time,
 * favourite state, counts and link, plus a nested store and commission rate. Counts and times are
 * text, the favourite flag is a boolean, and the accessors pass values through unchecked.
 */
package com.melbelix.fatcoupon.deals.bean;

import java.util.List;

/** Deals page: reply of GET api/android/deals and api/android/deals/search. */
public class DealsListBean {
    /**
     * Null until set or filled, so callers must check before iterating.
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
         * The deal's own id; the store's id is held in store, not here.
         */
        private String id;
        private String title;
        private String image;
        private String description;
        /**
         * discount, crossTitle and status are free text, with no range or set of values enforced
         * here.
         */
        private String discount;
        private String crossTitle;
        private String status;
        /**
         * Text, so comparing two values as strings orders them by characters, which matches time
         * order only for a fixed-width format.
         */
        private String updatedAt;
        /**
         * Defaults to false; the accessors are isFavorite()/setFavorite(), with no second pair as
         * the rate flag has.
         */
        private boolean isFavorite;
        /**
         * Both counts are text such as "7"; parse them before arithmetic, since null or non-digit
         * text makes Integer.parseInt throw.
         */
        private String favoriteCount;
        private String commentCount;
        private String url;
        /**
         * Nested, so reading the store id is getStore().getId(), which throws if the reply left
         * store null; DealOfferBean keeps storeId flat instead.
         */
        private StoreBean store;
        private CommissionRateBean commissionRate;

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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getCrossTitle() {
            return crossTitle;
        }

        public void setCrossTitle(String crossTitle) {
            this.crossTitle = crossTitle;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public boolean isFavorite() {
            return isFavorite;
        }

        public void setFavorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
        }

        public String getFavoriteCount() {
            return favoriteCount;
        }

        public void setFavoriteCount(String favoriteCount) {
            this.favoriteCount = favoriteCount;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public StoreBean getStore() {
            return store;
        }

        public void setStore(StoreBean store) {
            this.store = store;
        }

        public CommissionRateBean getCommissionRate() {
            return commissionRate;
        }

        public void setCommissionRate(CommissionRateBean commissionRate) {
            this.commissionRate = commissionRate;
        }

        /**
         * appOpenMode lives on the store here, whereas DealOfferBean carries it on each offer.
         */
        public static class StoreBean {
            private String id;
            private String name;
            private String image;
            private String appOpenMode;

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

            public String getAppOpenMode() {
                return appOpenMode;
            }

            public void setAppOpenMode(String appOpenMode) {
                this.appOpenMode = appOpenMode;
            }
        }

        /**
         * A separate class from DealOfferBean's CommissionRateBean despite equal fields, so values
         * move between them field by field.
         */
        public static class CommissionRateBean {
            /**
             * Defaults to false when never set.
             */
            private boolean isDisableFirstOrderBonus;
            /**
             * Both rates are text; compare or compute with them only after parsing, since "10"
             * sorts before "9" as strings.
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
             * Same field as isDisableFirstOrderBonus()/setDisableFirstOrderBonus(), so the two
             * pairs always agree.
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
