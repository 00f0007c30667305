/*
 * Holds a list of posts as DataBean rows, each with an id, title, link, image URLs, like count, an
 * isILike flag and the author as the shared UserBean. Plain fields with getters and setters and no
 * checks.
 */
package com.melbelix.fatcoupon.publish.bean;

import java.util.List;

/** Reply of the post list request. */
public class PubRecommendBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String link;
        /**
         * Null when not set, so callers must check for both null and empty before indexing into
         * it.
         */
        private List<String> images;
        /**
         * A primitive, so a row that never sets it reads 0. isILike likewise reads false.
         */
        private int likeCount;
        private boolean isILike;
        /**
         * The same UserBean type as comments and post details. Null when not set.
         */
        private PubMeDetailBean.DataBean.UserBean user;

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

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public boolean isILike() {
            return isILike;
        }

        public void setILike(boolean isILike) {
            this.isILike = isILike;
        }

        public PubMeDetailBean.DataBean.UserBean getUser() {
            return user;
        }

        public void setUser(PubMeDetailBean.DataBean.UserBean user) {
            this.user = user;
        }
    }
}
