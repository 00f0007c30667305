/*
 * Holds a single post rather than a list: ids, title, abstract, comment count, creation time,
 * author and images. Unlike CommunityBean's entries, it has no like count or like state. Gson
 * reads fields by name, with abstractX bound to the abstract key. The nested types mirror the list
 * reply's types but are distinct classes.
 */
package com.melbelix.fatcoupon.community.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** Reply of GET posts/{id}. */
public class CommunityDetailBean {
    /**
     * One object, not a list; it stays null if the reply has no data key, so check it before
     * reading the post.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String userId;
        private String title;
        /**
         * abstract is a reserved word, so the key is carried by the annotation; the field name can
         * change, but changing the annotation text changes what is read.
         */
        @SerializedName("abstract")
        private String abstractX;
        /**
         * Text such as "3" must be parsed before any counting; null or non-digit text makes
         * Integer.parseInt throw.
         */
        private String commentCount;
        private String createdAt;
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

        public String getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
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
         * Same fields as CommunityBean's ImagesBean, but a list of one cannot be assigned to a
         * list of the other.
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
