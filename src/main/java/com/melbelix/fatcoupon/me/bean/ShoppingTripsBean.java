/*
 * Carries the list of shopping trips, where each trip has an id, a creation time string and a
 * nested store with only its name. All values are strings held as given, with no parsing or
 * checks.
 */
package com.melbelix.fatcoupon.me.bean;

import java.util.List;

/** Reply of GET user/trips. */
public class ShoppingTripsBean {
    /**
     * The trip list; it is null if the reply had no data.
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
        /**
         * Raw time text; any parsing or display formatting happens elsewhere.
         */
        private String createdAt;
        private StoreBean store;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public StoreBean getStore() {
            return store;
        }

        public void setStore(StoreBean store) {
            this.store = store;
        }

        /**
         * A nested store that carries only a name; it is a separate class from the Parcelable
         * StoreBean in NewTaskListBean.
         */
        public static class StoreBean {
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
