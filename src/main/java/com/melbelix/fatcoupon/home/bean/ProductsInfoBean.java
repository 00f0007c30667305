/*
 * Wraps a single product in data, using the same product class as the products page, so code that
 * takes HotPicksBean.DataBean can take it.
 */
package com.melbelix.fatcoupon.home.bean;

/** Reply of GET products/{id}. */
public class ProductsInfoBean {
    private HotPicksBean.DataBean data;

    public HotPicksBean.DataBean getData() {
        return data;
    }

    public void setData(HotPicksBean.DataBean data) {
        this.data = data;
    }
}
