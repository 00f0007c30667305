/*
 * Wraps a list of categories, each an id, a name and an image, as plain strings with getters and
 * setters.
 */
package com.melbelix.fatcoupon.home.bean;

import java.util.List;

/** Reply of GET categories. */
public class CategoryBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String name;
        /**
         * Stored as given; nothing here checks or resolves it.
         */
        private String image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
