/*
 * Holds a list of matching stores, each with a name, an image reference and a coupon count kept as
 * text.
 */
package com.melbelix.fatcoupon.home.bean;

import java.util.List;

/** Stores matching a typed search prefix. */
public class VagueSearchBean {
    /**
     * Null until set, so callers reading it should allow for a missing list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private String image;
        /**
         * Stored as a string, so any arithmetic or comparison needs the caller to parse it first.
         */
        private String couponsCount;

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

        public String getCouponsCount() {
            return couponsCount;
        }

        public void setCouponsCount(String couponsCount) {
            this.couponsCount = couponsCount;
        }
    }
}
