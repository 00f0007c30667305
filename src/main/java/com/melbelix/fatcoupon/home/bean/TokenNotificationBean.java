/*
 * Carries a single endpoint string, read back exactly as set, with no checks on it.
 */
package com.melbelix.fatcoupon.home.bean;

/** Reply of POST notifications/token. */
public class TokenNotificationBean {
    private String endpoint;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
