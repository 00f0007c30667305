/*
 * Holds what one daily task card shows, and does no checks or conversions.
 */
package com.melbelix.fatcoupon.me.bean;

/** A daily task card: title, coin amount and background picture. */
public class NewTaskDailyBean {
    private String title;
    private String price;
    /**
     * An int rather than a URL string, so the background comes from a numeric reference, not a
     * download.
     */
    private int ivBg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getIvBg() {
        return ivBg;
    }

    public void setIvBg(int ivBg) {
        this.ivBg = ivBg;
    }
}
