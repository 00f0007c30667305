/*
 * Holds a list of wallet cards, each with image, title, subtitle, code, pin and description
 * strings. Every field is a plain value read back as set, and the list is null until set.
 */
package com.melbelix.fatcoupon.me.bean;

import java.util.List;

/** Reply of GET user/redeem/wallet. */
public class CardWalletBean {
    /**
     * Null, not empty, when never set; callers should check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One card; every field defaults to null.
     */
    public static class DataBean {
        private String image;
        private String subtitle;
        private String title;
        /**
         * Code and pin are kept as separate strings; neither is checked or formatted here.
         */
        private String code;
        private String pin;
        private String description;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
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

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getPin() {
            return pin;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
