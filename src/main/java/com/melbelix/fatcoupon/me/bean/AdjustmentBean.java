/*
 * Maps a reply whose list of cashback adjustments sits two levels down, under data and then data
 * again. Each entry keeps its points, creation time, description and status as strings, so any
 * parsing is left to the caller.
 */
package com.melbelix.fatcoupon.me.bean;

import java.util.List;

/** Reply of GET user/missingCashback. */
public class AdjustmentBean {
    /**
     * Outer wrapper, null until set, so reaching the list means checking this and then
     * DataBean.getData in turn.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<AdjustDataBean> data;

        public List<AdjustDataBean> getData() {
            return data;
        }

        public void setData(List<AdjustDataBean> data) {
            this.data = data;
        }

        public static class AdjustDataBean {
            /**
             * Kept as text; callers must parse it before adding or comparing.
             */
            private String point;
            /**
             * Raw time text, left unparsed.
             */
            private String createdAt;
            private String description;
            private String status;

            public String getPoint() {
                return point;
            }

            public void setPoint(String point) {
                this.point = point;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
