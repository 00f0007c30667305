/*
 * Holds a comment reply: a total kept as text and a list of comments, each with its text and the
 * commenter's avatar and email.
 */
package com.melbelix.fatcoupon.community.bean;

import java.util.List;

/** Reply of GET posts/{id}/comments. */
public class CommunityCommentsBean {
    /**
     * count comes straight from the reply and is never checked against data, so nothing keeps the
     * two in step; parse it before using it as a number.
     */
    private String count;
    private List<DataBean> data;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String content;
        private UserBean user;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * A separate type from the post beans' UserBean classes despite equal fields, so values
         * move between them only field by field.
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
    }
}
