/*
 * Maps a list of saved deals, each wrapped in a DataBean whose only field is the deal itself. A
 * DealBean carries the deal's own strings plus two nested objects: the store, with image and name,
 * and the commission rate, with originalRate. Reading a store name therefore means walking data,
 * deal and store, any of which may be null. All values, including discount and updatedAt, are
 * strings read back as set.
 */
package com.melbelix.fatcoupon.me.bean;

import java.util.List;

/** Reply of GET user/deals and user/alerts. */
public class CollectionBean {
    /**
     * Null when never set, which differs from an empty reply list.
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
         * This level holds only the deal; callers must check it before reading deal fields.
         */
        private DealBean deal;

        public DealBean getDeal() {
            return deal;
        }

        public void setDeal(DealBean deal) {
            this.deal = deal;
        }

        public static class DealBean {
            private String id;
            private String image;
            private String title;
            /**
             * A second title string beside title; nothing here ties the two together.
             */
            private String crossTitle;
            /**
             * Text, not a number; any maths needs parsing by the caller.
             */
            private String discount;
            /**
             * Raw time text, left unparsed here.
             */
            private String updatedAt;
            private String status;
            /**
             * Null when the reply has no store, so callers chain null checks to reach its name or
             * image.
             */
            private StoreBean store;
            /**
             * Holds only originalRate; a reader wanting a rate must first check this object for
             * null.
             */
            private CommissionRateBean commissionRate;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCrossTitle() {
                return crossTitle;
            }

            public void setCrossTitle(String crossTitle) {
                this.crossTitle = crossTitle;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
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
             * Store details shown with a deal, both as strings.
             */
            public static class StoreBean {
                private String image;
                private String name;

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
            }

            public static class CommissionRateBean {
                private String originalRate;

                public String getOriginalRate() {
                    return originalRate;
                }

                public void setOriginalRate(String originalRate) {
                    this.originalRate = originalRate;
                }
            }
        }
    }
}
