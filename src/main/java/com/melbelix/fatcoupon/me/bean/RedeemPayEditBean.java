/*
 * Holds one row of a form as a label and the text entered or shown for it.
 */
package com.melbelix.fatcoupon.me.bean;

/** One labelled row of a payment method form. */
public class RedeemPayEditBean {
    private String title;
    /**
     * Nullable text with no format check, so a row may hold any string or none.
     */
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
