/*
 * Holds an uploaded image's id and URL from the reply next to two counters, with the annotation
 * binding the url key to urlX.
 */
package com.melbelix.fatcoupon.community.bean;

import com.google.gson.annotations.SerializedName;

/** Reply of POST images; failedNum and successNum are counted by the app. */
public class UpdateImageBean {
    private DataBean data;
    /**
     * Both ints start at 0, so an instance read from the reply reports 0 and 0 until the setters
     * run.
     */
    private int failedNum;
    private int successNum;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getFailedNum() {
        return failedNum;
    }

    public void setFailedNum(int failedNum) {
        this.failedNum = failedNum;
    }

    public int getSuccessNum() {
        return successNum;
    }

    public void setSuccessNum(int successNum) {
        this.successNum = successNum;
    }

    public static class DataBean {
        private String id;
        /**
         * Renaming the field keeps the url key, but editing the annotation text changes the key
         * that is read.
         */
        @SerializedName("url")
        private String urlX;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrlX() {
            return urlX;
        }

        public void setUrlX(String urlX) {
            this.urlX = urlX;
        }
    }
}
