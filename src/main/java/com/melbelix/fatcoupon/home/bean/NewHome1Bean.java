/*
 * Models the home page as a list of sections. Each section has a type, title and description as
 * text and a list of stores. A store carries display data, a maxDiscount, a domain, an appOpenMode
 * and a commission rate whose class adds oldRate and cashbackDesc to the three fields of the
 * simpler rate classes. The type string is stored as given, so any choice of layout per section is
 * made outside this class. All members are unchecked fields behind getters and setters.
 */
package com.melbelix.fatcoupon.home.bean;

import java.util.List;

/** Reply of GET sections: the home page sections. */
public class NewHome1Bean {
    /**
     * The list keeps whatever order it was given, and nothing here sorts the sections.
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
         * type is free text. No value is checked or mapped to a constant here, so an unknown type
         * passes through untouched.
         */
        private String type;
        private String title;
        private String description;
        /**
         * Null when never set, so readers should handle null as well as an empty list for each
         * section.
         */
        private List<StoresBean> stores;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public List<StoresBean> getStores() {
            return stores;
        }

        public void setStores(List<StoresBean> stores) {
            this.stores = stores;
        }

        /**
         * One store in a section. This class is distinct from StoresListBean.DataBean even though
         * several fields match, and neither can be assigned to the other.
         */
        public static class StoresBean {
            private String id;
            private String name;
            private String image;
            /**
             * background and image are separate strings, and both stay null until set.
             */
            private String background;
            /**
             * maxDiscount is text, so ordering stores by it needs parsing first. Sorted as text,
             * "30" comes before "5", while as numbers 5 comes before 30.
             */
            private String maxDiscount;
            private String domain;
            private String appOpenMode;
            private CommissionRateBean commissionRate;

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

            public String getBackground() {
                return background;
            }

            public void setBackground(String background) {
                this.background = background;
            }

            public String getMaxDiscount() {
                return maxDiscount;
            }

            public void setMaxDiscount(String maxDiscount) {
                this.maxDiscount = maxDiscount;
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

            public CommissionRateBean getCommissionRate() {
                return commissionRate;
            }

            public void setCommissionRate(CommissionRateBean commissionRate) {
                this.commissionRate = commissionRate;
            }

            /**
             * This rate class has five fields, two more than the rate classes in
             * HomeProductionBean and StoreCouponBean. Copying values into one of those drops
             * oldRate and cashbackDesc.
             */
            public static class CommissionRateBean {
                private boolean isDisableFirstOrderBonus;
                private String rate;
                private String originalRate;
                /**
                 * oldRate and rate are both text, and no relation between them is enforced here.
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
                 * Shares its field with isDisableFirstOrderBonus, so the two getters always agree.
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
}
