/*
 * Carries the old and new password strings as two plain fields. Nothing here hashes or checks
 * them, so callers must set values already in the form the request expects.
 */
package com.melbelix.fatcoupon.me.bean;

/** Body of POST user/password (both passwords md5-hashed). */
public class UpdatePwdBean {
    private String oldPassword;
    private String newPassword;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
