/*
 * Holds one publisher's profile: avatar, name, masked email and three counts. Plain fields behind
 * getters and setters, with no checks.
 */
package com.melbelix.fatcoupon.publish.bean;

/** Reply of the publisher profile request. */
public class PubUserInfoBean {
    /**
     * Null until set, and the profile fields can only be reached through it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String avatar;
        private String name;
        private String maskedEmail;
        /**
         * The three counts are ints, so values never set read 0. Nothing here keeps them
         * non-negative.
         */
        private int followeeCount;
        private int followerCount;
        private int postCount;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMaskedEmail() {
            return maskedEmail;
        }

        public void setMaskedEmail(String maskedEmail) {
            this.maskedEmail = maskedEmail;
        }

        public int getFolloweeCount() {
            return followeeCount;
        }

        public void setFolloweeCount(int followeeCount) {
            this.followeeCount = followeeCount;
        }

        public int getFollowerCount() {
            return followerCount;
        }

        public void setFollowerCount(int followerCount) {
            this.followerCount = followerCount;
        }

        public int getPostCount() {
            return postCount;
        }

        public void setPostCount(int postCount) {
            this.postCount = postCount;
        }
    }
}
