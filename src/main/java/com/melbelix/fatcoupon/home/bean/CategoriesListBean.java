/*
 * Category list wrapper whose entries carry an id, name and icon plus a boolean selection flag.
 * Nothing here changes the flag except its setter.
 */
package com.melbelix.fatcoupon.home.bean;

import java.util.List;

/** Reply of GET categories, as the favourite-category picker reads it. */
public class CategoriesListBean {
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
        private String icon;
        /**
         * False until setSelect is called; the getter and setter follow the JavaBean naming for
         * booleans.
         */
        private boolean isSelect;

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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }
    }
}
