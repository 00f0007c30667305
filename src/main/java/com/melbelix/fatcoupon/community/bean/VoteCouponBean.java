/*
 * Holds a list of codes to vote on, each with a title, description, URL and two vote tallies kept
 * as ints.
 */
package com.melbelix.fatcoupon.community.bean;

import java.util.List;

/** Reply of GET codes: codes users vote on. */
public class VoteCouponBean {
    /**
     * Null until set or filled.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String title;
        private String description;
        private String url;
        /**
         * Both tallies default to 0. For example, 3 and 1 give a 75% share of working votes, but 0
         * and 0 leave no share to compute, so check the sum before dividing.
         */
        private int workable;
        private int unworkable;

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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWorkable() {
            return workable;
        }

        public void setWorkable(int workable) {
            this.workable = workable;
        }

        public int getUnworkable() {
            return unworkable;
        }

        public void setUnworkable(int unworkable) {
            this.unworkable = unworkable;
        }
    }
}
