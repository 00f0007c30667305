package com.melbelix.fatcoupon.home.bean;

/** One entry of a sort menu; sortPosition marks the chosen one. */
public class HotSortBean {
    private String title;
    private boolean sortPosition;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getSortPosition() {
        return sortPosition;
    }

    public void setSortPosition(boolean sortPosition) {
        this.sortPosition = sortPosition;
    }

    public boolean isSortPosition() {
        return sortPosition;
    }
}
