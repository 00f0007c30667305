/*
 * Maps a list of redeemable items, each with id, cost, title, subtitle, image and a redeemable
 * flag. Strings are read back as set; the flag is a primitive that is false until set.
 */
package com.melbelix.fatcoupon.me.bean;

import java.util.List;

/** Reply of GET giftCards. */
public class IntegralRedeemBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        /**
         * Kept as text; parse it before any comparison or arithmetic.
         */
        private String cost;
        private String subtitle;
        private String title;
        private String image;
        /**
         * The setter drops the is prefix, as setRedeemable, so a tool mapping by accessor name
         * sees redeemable while one mapping by field sees isRedeemable.
         */
        private boolean isRedeemable;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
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

        public boolean isRedeemable() {
            return isRedeemable;
        }

        public void setRedeemable(boolean isRedeemable) {
            this.isRedeemable = isRedeemable;
        }
    }
}
