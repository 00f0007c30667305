/*
 * Carries a new post's title, link, text and a list of image URL strings as plain fields, with no
 * checks.
 */
package com.melbelix.fatcoupon.publish.bean;

import java.util.List;

/** Body of the publish request: a new post with its picture URLs. */
public class PubContentBean {
    private String title;
    private String link;
    private String content;
    /**
     * Stored and returned as the same list reference. It is null until setImages is called, and an
     * empty list is kept as is.
     */
    private List<String> images;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
