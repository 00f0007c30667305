/*
 * Holds a list of community posts, each with its ids, title, abstract, creation time, counts and
 * like state, plus its author and image URLs in nested types. Gson reads fields by name, except
 * abstractX, which the annotation binds to the abstract key; the accessors only pass values
 * through.
 */
package com.melbelix.fatcoupon.community.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** Reply of GET posts. */
public class CommunityBean {
    /**
     * Null until set or filled, so callers must check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String userId;
        private String title;
        /**
         * abstract is a reserved word in Java and cannot name a field; renaming abstractX keeps
         * the key, but editing the annotation text changes the key that is read.
         */
        @SerializedName("abstract")
        private String abstractX;
        private String createdAt;
        /**
         * Counts are text such as "12"; arithmetic needs Integer.parseInt first, which throws on
         * null or non-digit text.
         */
        private String commentCount;
        private String likeCount;
        /**
         * With Gson's default naming, the key read is isLiked, taken from the field and not from
         * the accessor names.
         */
        private boolean isLiked;
        private UserBean user;
        private List<ImagesBean> images;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAbstractX() {
            return abstractX;
        }

        public void setAbstractX(String abstractX) {
            this.abstractX = abstractX;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(String likeCount) {
            this.likeCount = likeCount;
        }

        public boolean isLiked() {
            return isLiked;
        }

        public void setLiked(boolean isLiked) {
            this.isLiked = isLiked;
        }

        /**
         * This pair and isLiked()/setLiked() share one field, so both always read the same value.
         */
        public boolean isIsLiked() {
            return isLiked;
        }

        public void setIsLiked(boolean isLiked) {
            this.isLiked = isLiked;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }

        /**
         * A separate type from the other post beans' UserBean classes despite equal fields, so
         * values move between them only field by field.
         */
        public static class UserBean {
            private String avatar;
            private String email;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }
        }

        /**
         * PersonalHomepageBean's entries also use this type for their images, so changing it
         * changes how that reply is read.
         */
        public static class ImagesBean {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
