package com.melbelix.fatcoupon.me.bean;

/** Reply of GET captcha: the id to send back and the picture as base64 text. */
public class CaptchaCodeBean {
    private String captchaId;
    private String captchaCode;

    public String getCaptchaId() {
        return captchaId;
    }

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    public String getCaptchaCode() {
        return captchaCode;
    }

    public void setCaptchaCode(String captchaCode) {
        this.captchaCode = captchaCode;
    }
}
