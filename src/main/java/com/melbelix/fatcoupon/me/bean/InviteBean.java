/*
 * Maps a list of invited friends, each an email and a creation time as strings; InviteListAdapter
 * shows both.
 */
package com.melbelix.fatcoupon.me.bean;

import java.util.List;

/** Reply of GET user/referred. */
public class InviteBean {
    private List<InviteData> data;

    public List<InviteData> getData() {
        return data;
    }

    public void setData(List<InviteData> data) {
        this.data = data;
    }

    public static class InviteData {
        private String email;
        /**
         * Raw time text; InviteListAdapter reformats it and shows nothing when it is null or
         * empty.
         */
        private String createdAt;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }
    }
}
