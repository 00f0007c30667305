package com.melbelix.fatcoupon.home.bean;

import java.util.List;

/** Body of DELETE subscribes: the alert ids to remove. */
public class AlertDeleteBean {
    private List<String> keywords;

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }
}
