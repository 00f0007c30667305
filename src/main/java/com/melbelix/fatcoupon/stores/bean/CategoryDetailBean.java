/*
 * Wraps a category's recommended stores in a DataBean holding a list of NewHome1Bean's store rows,
 * so the same row type serves both replies.
 */
package com.melbelix.fatcoupon.stores.bean;

import com.melbelix.fatcoupon.home.bean.NewHome1Bean;
import java.util.List;

/** Reply of GET categories/{categoryId}/recommendStores. */
public class CategoryDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null when not set. getStores hands back the field itself.
         */
        private List<NewHome1Bean.DataBean.StoresBean> stores;

        public List<NewHome1Bean.DataBean.StoresBean> getStores() {
            return stores;
        }

        public void setStores(List<NewHome1Bean.DataBean.StoresBean> stores) {
            this.stores = stores;
        }
    }
}
