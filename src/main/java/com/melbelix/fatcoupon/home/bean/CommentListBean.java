/*
 * Comment list wrapper whose rows carry ids, author details, vote counts and state, content and a
 * creation time, all as plain getters and setters. The deal detail screen reads these rows for its
 * review list and flips the report flag locally.
 */
package com.melbelix.fatcoupon.home.bean;

import java.util.List;

/** Reply of GET deals/{dealId}/comments. */
public class CommentListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The detail screen uses this as the comment id for votes and deletes.
         */
        private String id;
        /**
         * The row avatar, separate from the avatar inside Commentator.
         */
        private String avatar;
        private String creator;
        private Commentator commentator;
        private String userId;
        /**
         * Changed only on the device: the detail screen sets or clears it after the report dialog
         * and redraws the row.
         */
        private boolean isReportDeal;
        /**
         * Vote counts are kept as strings; nothing here converts them.
         */
        private String upvote;
        private String downvote;
        /**
         * The detail screen treats "10" as an existing upvote and "20" as an existing downvote;
         * any other value, null included, means no vote.
         */
        private String voteStatus;
        private String content;
        private String createdAt;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public Commentator getCommentator() {
            return commentator;
        }

        public void setCommentator(Commentator commentator) {
            this.commentator = commentator;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public boolean isReportDeal() {
            return isReportDeal;
        }

        public void setReportDeal(boolean isReportDeal) {
            this.isReportDeal = isReportDeal;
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

        public String getVoteStatus() {
            return voteStatus;
        }

        public void setVoteStatus(String voteStatus) {
            this.voteStatus = voteStatus;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        /**
         * Author details nested in the row: name, email and avatar.
         */
        public static class Commentator {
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
