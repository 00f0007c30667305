/*
 * Keeps the title and body of a push message's notification part as two plain string fields, each
 * null until set.
 */
package com.melbelix.fatcoupon.notice.bean;

/** The "notification" JSON of a push message. */
public class NotificationBean {
    private String title;
    private String body;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
