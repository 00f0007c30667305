/*
 * Models one page of comments on a product: the page list plus totalPages, an int that reads 0
 * until set. Each comment holds its id, text, vote counts, creation time and vote status as
 * strings, along with a report flag. The author appears twice, as a userId string and as a nested
 * user with a name, email and avatar. No getter or setter validates, so paging code must treat 0
 * total pages and a null list as no comments.
 */
package com.melbelix.fatcoupon.home.bean;

import java.util.List;

/** Reply of GET products/{pid}/comments. */
public class ProductsCommentsBean {
    /**
     * totalPages is an int, unlike most counts in these beans, which are strings, so it needs no
     * parsing.
     */
    private int totalPages;
    private List<DataBean> data;

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private User user;
        private String content;
        /**
         * upvote and downvote are text. To change a count locally, a caller must parse it, adjust
         * it and write back a string, e.g. "4" becomes "5".
         */
        private String upvote;
        private String downvote;
        private String createdAt;
        /**
         * userId sits beside user, and nothing here keeps the two in step, so each is read on its
         * own.
         */
        private String userId;
        /**
         * voteStatus is free text, and no set of values is enforced here.
         */
        private String voteStatus;
        /**
         * The setter is setReportProduct, so the bean property is reportProduct, not
         * isReportProduct.
         */
        private boolean isReportProduct;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUpvote() {
            return upvote;
        }

        public void setUpvote(String upvote) {
            this.upvote = upvote;
        }

        public String getDownvote() {
            return downvote;
        }

        public void setDownvote(String downvote) {
            this.downvote = downvote;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getVoteStatus() {
            return voteStatus;
        }

        public void setVoteStatus(String voteStatus) {
            this.voteStatus = voteStatus;
        }

        public boolean isReportProduct() {
            return isReportProduct;
        }

        public void setReportProduct(boolean isReportProduct) {
            this.isReportProduct = isReportProduct;
        }

        /**
         * Display data for the comment's author. All three fields are null until set.
         */
        public static class User {
            private String name;
            private String email;
            private String avatar;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}
