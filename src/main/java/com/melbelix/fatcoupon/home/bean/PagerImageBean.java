package com.melbelix.fatcoupon.home.bean;

/** A tappable area of a guide picture: its corners as "x,y;x,y;..." and what a tap on it does. */
public class PagerImageBean {
    private String points;
    private String guideClickType;

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getGuideClickType() {
        return guideClickType;
    }

    public void setGuideClickType(String guideClickType) {
        this.guideClickType = guideClickType;
    }
}
