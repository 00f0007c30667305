// Stand-in for the Facebook SDK's AccessToken (com.facebook): the signed-in user's token.
package com.facebook;

import java.util.Date;

public final class AccessToken {
    /**
     * Held only in memory here, whereas the Facebook SDK also caches the current token across app
     * restarts.
     */
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Date expires;

    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    /** Form: "facebook:" + the account's email. */
    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
