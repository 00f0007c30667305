/*
 * Holds a device id and a token through plain getters and setters for a request body.
 */
package com.melbelix.fatcoupon.home.bean;

/** Body of POST api/android/ops/activate. */
public class ActivateBean {
    private String deviceId;
    private String token;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
