/*
 * Holds the points-task list as DataBean rows, each with its texts, reward, progress, link and an
 * optional nested CommissionRateBean. Every value is a plain field behind a getter and setter
 * pair, so nothing is checked or converted. A field that is never set stays null, or false for the
 * booleans.
 */
package com.melbelix.fatcoupon.me.bean;

import java.util.List;

/** Reply of GET user/points/tasks; the last three fields are set by the app. */
public class TaskListBean {
    /**
     * getData hands back this same list reference, so changes made to the returned list show in
     * the bean.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One task row. Its three booleans are Java primitives that start false, so a row that never
     * sets them reads as not checked in, not finished and not limited.
     */
    public static class DataBean {
        private String operation;
        private String type;
        private String title;
        private String description;
        private String htmlDesc;
        /**
         * point and progress are kept as text, so any arithmetic on them needs parsing by the
         * caller; a null or non-numeric value is not guarded here.
         */
        private String point;
        private String progress;
        private String image;
        private String link;
        private String storeId;
        private String appOpenMode;
        /**
         * Null when not set, so callers must check getCommissionRate for null before reading rate
         * or originalRate.
         */
        private CommissionRateBean commissionRate;
        private boolean isCheckIn;
        private boolean isFinishTask;
        private boolean limit;

        public String getOperation() {
            return operation;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getHtmlDesc() {
            return htmlDesc;
        }

        public void setHtmlDesc(String htmlDesc) {
            this.htmlDesc = htmlDesc;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getAppOpenMode() {
            return appOpenMode;
        }

        public void setAppOpenMode(String appOpenMode) {
            this.appOpenMode = appOpenMode;
        }

        public CommissionRateBean getCommissionRate() {
            return commissionRate;
        }

        public void setCommissionRate(CommissionRateBean commissionRate) {
            this.commissionRate = commissionRate;
        }

        public boolean isCheckIn() {
            return isCheckIn;
        }

        public void setCheckIn(boolean isCheckIn) {
            this.isCheckIn = isCheckIn;
        }

        public boolean isFinishTask() {
            return isFinishTask;
        }

        public void setFinishTask(boolean isFinishTask) {
            this.isFinishTask = isFinishTask;
        }

        /**
         * The getter for limit is named getLimit rather than isLimit, and callers must use that
         * name.
         */
        public boolean getLimit() {
            return limit;
        }

        public void setLimit(boolean limit) {
            this.limit = limit;
        }

        /**
         * The commission texts for a task. rate and originalRate are strings like the other
         * numbers here, and the boolean defaults to false.
         */
        public static class CommissionRateBean {
            private boolean isDisableFirstOrderBonus;
            private String rate;
            private String originalRate;

            public boolean isDisableFirstOrderBonus() {
                return isDisableFirstOrderBonus;
            }

            public void setDisableFirstOrderBonus(boolean isDisableFirstOrderBonus) {
                this.isDisableFirstOrderBonus = isDisableFirstOrderBonus;
            }

            /**
             * isIsDisableFirstOrderBonus and setIsDisableFirstOrderBonus read and write the same
             * field as the pair above, so a value set through either name is seen through both.
             */
            public boolean isIsDisableFirstOrderBonus() {
                return isDisableFirstOrderBonus;
            }

            public void setIsDisableFirstOrderBonus(boolean isDisableFirstOrderBonus) {
                this.isDisableFirstOrderBonus = isDisableFirstOrderBonus;
            }

            public String getRate() {
                return rate;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public String getOriginalRate() {
                return originalRate;
            }

            public void setOriginalRate(String originalRate) {
                this.originalRate = originalRate;
            }
        }
    }
}
