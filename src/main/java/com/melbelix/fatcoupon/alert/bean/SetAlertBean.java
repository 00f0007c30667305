/*
 * Holds a list of alert keyword entries, each an id paired with its keyword text, with plain
 * accessors for reading and replacing them.
 */
package com.melbelix.fatcoupon.alert.bean;

import java.util.List;

/** Reply of GET subscribes: the user's alert keywords. */
public class SetAlertBean {
    /**
     * Null until set or filled, so callers must check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String keyword;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }
}
