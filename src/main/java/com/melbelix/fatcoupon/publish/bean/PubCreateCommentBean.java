/*
 * Wraps the single comment text string, which is null until setContent is called and is not
 * checked here.
 */
package com.melbelix.fatcoupon.publish.bean;

/** Body of the create-comment request. */
public class PubCreateCommentBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
