/*
 * Holds a post's comments as DataBean rows, each with an id, text, like count, an isLike flag and
 * the author as the shared UserBean. Plain fields with getters and setters and no checks.
 */
package com.melbelix.fatcoupon.publish.bean;

import java.util.List;

/** Reply of the post comment list request. */
public class PubCommentBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String content;
        /**
         * likeCount is an int and isLike a boolean, so rows that never set them read 0 and false.
         */
        private int likeCount;
        private boolean isLike;
        /**
         * Reuses PubMeDetailBean's UserBean, so any change to that class changes the author shape
         * here too. Null when not set.
         */
        private PubMeDetailBean.DataBean.UserBean user;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public boolean isLike() {
            return isLike;
        }

        public void setLike(boolean isLike) {
            this.isLike = isLike;
        }

        public PubMeDetailBean.DataBean.UserBean getUser() {
            return user;
        }

        public void setUser(PubMeDetailBean.DataBean.UserBean user) {
            this.user = user;
        }
    }
}
