package com.melbelix.fatcoupon.me.bean;

/** Body of PUT user: a new name and, after an upload, the new avatar. */
public class UpdateInfoBean {
    private String name;
    private String avatarId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }
}
