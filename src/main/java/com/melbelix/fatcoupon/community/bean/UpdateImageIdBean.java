/*
 * Builds the body of a new post: title and content text plus a list of image entries that each
 * carry only an id.
 */
package com.melbelix.fatcoupon.community.bean;

import java.util.List;

/** Body of POST posts: a new post with the ids of its uploaded pictures. */
public class UpdateImageIdBean {
    private String title;
    private String content;
    /**
     * Stays null unless setImages runs, so for a post without pictures the caller chooses between
     * leaving it null and setting an empty list.
     */
    private List<ImageIdBean> images;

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

    public List<ImageIdBean> getImages() {
        return images;
    }

    public void setImages(List<ImageIdBean> images) {
        this.images = images;
    }

    public static class ImageIdBean {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
