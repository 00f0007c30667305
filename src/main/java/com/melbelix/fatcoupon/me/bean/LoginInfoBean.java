/*
 * Holds a token beside a DataBean of user details. DataBean keeps profile strings, interests as a
 * list of strings, categories as UserCategoriesBean id and name pairs, point counts as text, and
 * two boolean flags. Everything is a plain value read back as set; the lists and the nested
 * DataBean are null until set, while the booleans start false.
 */
package com.melbelix.fatcoupon.me.bean;

import java.util.List;

/** The signed-in user: reply of login, register, Google/Facebook sign-in, GET user and PUT user; kept by SpSaveClass. */
public class LoginInfoBean {
    /**
     * Sits at the top level, beside data, not inside the user details.
     */
    private String token;
    /**
     * Null until set; every user field is reached through this object, so check it first.
     */
    private DataBean data;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * User details; strings and lists default to null, and the two booleans to false.
     */
    public static class DataBean {
        private String id;
        private String name;
        private String email;
        private String avatar;
        private String firstName;
        private String gender;
        /**
         * Kept as text; parse it before comparing or doing arithmetic.
         */
        private String age;
        private String country;
        /**
         * A separate string from country; nothing here keeps the two consistent.
         */
        private String countryCode;
        private String phone;
        /**
         * Plain strings, unlike userCategories, which pairs an id with a name.
         */
        private List<String> interests;
        /**
         * Null when absent, which differs from an empty list; check before iterating.
         */
        private List<UserCategoriesBean> userCategories;
        /**
         * Point and pendingPoint are text, so summing them needs parsing: joined as strings, "10"
         * and "5" would give "105".
         */
        private String point;
        private String pendingPoint;
        /**
         * Primitive and false until set; the setter is setCheckInStatus, so accessor-based mapping
         * sees checkInStatus while field-based mapping sees isCheckInStatus.
         */
        private boolean isCheckInStatus;
        /**
         * Read back as set; no format is checked here.
         */
        private String inviteCode;
        /**
         * Followers and followings are both kept as text, not numbers.
         */
        private String followers;
        private String followings;
        /**
         * Uses the same is-prefix naming as isCheckInStatus; its accessors are isFollowed and
         * setFollowed.
         */
        private boolean isFollowed;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public List<String> getInterests() {
            return interests;
        }

        public void setInterests(List<String> interests) {
            this.interests = interests;
        }

        public List<UserCategoriesBean> getUserCategories() {
            return userCategories;
        }

        public void setUserCategories(List<UserCategoriesBean> userCategories) {
            this.userCategories = userCategories;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getPendingPoint() {
            return pendingPoint;
        }

        public void setPendingPoint(String pendingPoint) {
            this.pendingPoint = pendingPoint;
        }

        public boolean isCheckInStatus() {
            return isCheckInStatus;
        }

        public void setCheckInStatus(boolean isCheckInStatus) {
            this.isCheckInStatus = isCheckInStatus;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getFollowers() {
            return followers;
        }

        public void setFollowers(String followers) {
            this.followers = followers;
        }

        public String getFollowings() {
            return followings;
        }

        public void setFollowings(String followings) {
            this.followings = followings;
        }

        public boolean isFollowed() {
            return isFollowed;
        }

        public void setFollowed(boolean isFollowed) {
            this.isFollowed = isFollowed;
        }

        /**
         * One category, with id and name strings that may each be null.
         */
        public static class UserCategoriesBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
