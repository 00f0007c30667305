/*
 * Models a page of products: the product list, a total count and a title as text, and a list of
 * categories, each an id and a name. Each product carries its prices, rating and review count as
 * strings, two flags, a nested store and a commission rate. The product class is reused as the
 * products of a home store row and as the single product of a detail reply, so changing its fields
 * changes all of those replies. All members are plain fields with unchecked getters and setters.
 */
package com.melbelix.fatcoupon.home.bean;

import java.util.List;

/** Products page: reply of GET products/hot, products, products/flash, products/search, user/products, stores/{id}/products, products/random. */
public class HotPicksBean {
    private List<DataBean> data;
    /**
     * count is a String, not a number, so paging arithmetic needs a parse that copes with null or
     * non-digit text.
     */
    private String count;
    private String title;
    /**
     * Stays null when never set, so a caller reading the categories has to check for null before
     * iterating.
     */
    private List<Category> categories;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    /**
     * Each entry pairs a category id with its display name, and both are kept as text.
     */
    public static class Category {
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
     * One product. Prices are three separate strings, price, dealPrice and fatCouponPrice, and
     * nothing here orders or compares them. Any saving shown must be computed by the caller after
     * parsing both values, e.g. "20" and "15" give 5.
     */
    public static class DataBean {
        private String id;
        private String title;
        private String image;
        private String url;
        private String description;
        /**
         * The name shippngInfo is spelled the same way in its getter and setter, so renaming it
         * means renaming all three together.
         */
        private String shippngInfo;
        private String reviewCount;
        private String rating;
        /**
         * isFavorite and isTracked read false until set. Their setters drop the is prefix, so in
         * JavaBeans terms the properties are favorite and tracked.
         */
        private boolean isFavorite;
        private boolean isTracked;
        /**
         * updatedAt is raw text, and no date parsing happens here.
         */
        private String updatedAt;
        private String price;
        private String dealPrice;
        private String fatCouponPrice;
        /**
         * A nested summary of the product's store. It is a separate class from
         * StoresListBean.DataBean, although several field names match, so values do not move
         * between the two without copying.
         */
        private Store store;
        /**
         * The rate lives in SupplierRate.Rate. SupplierRate itself has no fields and only groups
         * Rate.
         */
        private SupplierRate.Rate commissionRate;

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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getShippngInfo() {
            return shippngInfo;
        }

        public void setShippngInfo(String shippngInfo) {
            this.shippngInfo = shippngInfo;
        }

        public String getReviewCount() {
            return reviewCount;
        }

        public void setReviewCount(String reviewCount) {
            this.reviewCount = reviewCount;
        }

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public boolean isFavorite() {
            return isFavorite;
        }

        public void setFavorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
        }

        public boolean isTracked() {
            return isTracked;
        }

        public void setTracked(boolean isTracked) {
            this.isTracked = isTracked;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDealPrice() {
            return dealPrice;
        }

        public void setDealPrice(String dealPrice) {
            this.dealPrice = dealPrice;
        }

        public String getFatCouponPrice() {
            return fatCouponPrice;
        }

        public void setFatCouponPrice(String fatCouponPrice) {
            this.fatCouponPrice = fatCouponPrice;
        }

        public Store getStore() {
            return store;
        }

        public void setStore(Store store) {
            this.store = store;
        }

        public SupplierRate.Rate getCommissionRate() {
            return commissionRate;
        }

        public void setCommissionRate(SupplierRate.Rate commissionRate) {
            this.commissionRate = commissionRate;
        }

        /**
         * Holds couponCount and tip as text like the store list does, but it is its own class, so
         * code written for one store type can't take the other.
         */
        public static class Store {
            private String id;
            private String name;
            private String image;
            private String domain;
            private String couponCount;
            /**
             * appOpenMode is a String, and no fixed set of values is enforced here.
             */
            private String appOpenMode;
            private String tip;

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

            public String getDomain() {
                return domain;
            }

            public void setDomain(String domain) {
                this.domain = domain;
            }

            public String getCouponCount() {
                return couponCount;
            }

            public void setCouponCount(String couponCount) {
                this.couponCount = couponCount;
            }

            public String getAppOpenMode() {
                return appOpenMode;
            }

            public void setAppOpenMode(String appOpenMode) {
                this.appOpenMode = appOpenMode;
            }

            public String getTip() {
                return tip;
            }

            public void setTip(String tip) {
                this.tip = tip;
            }
        }

        public static class SupplierRate {

            public static class Rate {
                private boolean isDisableFirstOrderBonus;
                /**
                 * rate and originalRate are text with no relation enforced between them, and both
                 * are null until set.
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
                 * Reads the same field as isDisableFirstOrderBonus. Both setter pairs write that
                 * one field, so the last write wins whichever name was used.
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
}
