package com.melbelix.fatcoupon.me.bean;

/** Body of DELETE user (md5-hashed password). */
public class DeleteAccountBean {
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
