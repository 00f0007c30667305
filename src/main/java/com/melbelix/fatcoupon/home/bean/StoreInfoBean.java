/*
 * Wraps one store in data, using the store list's entry class, so code that takes
 * StoresListBean.DataBean can show it.
 */
package com.melbelix.fatcoupon.home.bean;

/** Reply of GET stores/{id}. */
public class StoreInfoBean {
    private StoresListBean.DataBean data;

    public StoresListBean.DataBean getData() {
        return data;
    }

    public void setData(StoresListBean.DataBean data) {
        this.data = data;
    }
}
