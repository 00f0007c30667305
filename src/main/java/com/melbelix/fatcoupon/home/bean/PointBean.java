/*
 * Wraps the visit reward in data, which holds three ints, progress, limit and point, each reading
 * 0 until set.
 */
package com.melbelix.fatcoupon.home.bean;

/** Reply of POST stores/{id}/scan, deals/{id}/browse, products/{id}/browse: the coins a visit earned. */
public class PointBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * No check keeps progress at or below limit, or point at or above zero. A caller showing
         * progress as a fraction must guard against a limit of 0 before dividing.
         */
        private int progress;
        private int limit;
        private int point;

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }
    }
}
