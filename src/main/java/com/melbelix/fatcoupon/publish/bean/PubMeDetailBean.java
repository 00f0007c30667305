/*
 * Holds one post's detail: title, text, link, creation time, image URLs, an isILike flag, the
 * author id and the author as a UserBean. UserBean is the one class here that can be written to a
 * Parcel, so it can travel in an Intent or Bundle. Its Parcel constructor reads fields in exactly
 * the order writeToParcel writes them.
 */
package com.melbelix.fatcoupon.publish.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/** Reply of the post detail request; UserBean is also a followers/following row. */
public class PubMeDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String title;
        private String content;
        private String link;
        /**
         * createdAt is kept as an unparsed string, and any formatting is left to the caller.
         */
        private String createdAt;
        private List<String> images;
        private boolean isILike;
        private String userId;
        /**
         * The post carries both userId and user, and nothing here keeps the two consistent.
         */
        private UserBean user;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public boolean isILike() {
            return isILike;
        }

        public void setILike(boolean isILike) {
            this.isILike = isILike;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Also used as the row type by PubCommentBean, PubRecommendBean and PubFollowBean. Any
         * field change here affects all of them, and the Parcel read and write order below must
         * change with it.
         */
        public static class UserBean implements Parcelable {
            private String id;
            private String slug;
            private String avatar;
            private String name;
            private String maskedEmail;
            private boolean isiFollow;

            /**
             * Needed because the protected Parcel constructor below removes Java's implicit
             * no-argument constructor, so without this line an instance could not be made without
             * a Parcel.
             */
            public UserBean() {
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSlug() {
                return slug;
            }

            public void setSlug(String slug) {
                this.slug = slug;
            }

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

            /**
             * The getter and setter keep the isiFollow spelling as getIsiFollow and setIsiFollow.
             */
            public boolean getIsiFollow() {
                return isiFollow;
            }

            public void setIsiFollow(boolean isiFollow) {
                this.isiFollow = isiFollow;
            }

            /**
             * Reads five strings and then one byte, in the same order writeToParcel writes them.
             * Reordering either side makes fields take each other's values. Any nonzero byte reads
             * as true.
             */
            protected UserBean(Parcel in) {
                id = in.readString();
                slug = in.readString();
                avatar = in.readString();
                name = in.readString();
                maskedEmail = in.readString();
                isiFollow = in.readByte() != 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(slug);
                dest.writeString(avatar);
                dest.writeString(name);
                dest.writeString(maskedEmail);
                // The boolean is written as a byte, 1 for true and 0 for false, because that is
                // what the constructor above reads back.
                dest.writeByte((byte) (isiFollow ? 1 : 0));
            }

            @Override
            public int describeContents() {
                // Zero means the parcel holds no file descriptors.
                return 0;
            }

            /**
             * Android looks up this static CREATOR field to rebuild a UserBean from a Parcel.
             * newArray only makes an empty array of the given size.
             */
            public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
                @Override
                public UserBean createFromParcel(Parcel in) {
                    return new UserBean(in);
                }

                @Override
                public UserBean[] newArray(int size) {
                    return new UserBean[size];
                }
            };
        }
    }
}
