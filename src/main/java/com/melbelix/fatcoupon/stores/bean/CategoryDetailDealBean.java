/*
 * Wraps a list of deal rows whose type comes from DealsListBean, so a change to that row class
 * changes this reply too.
 */
package com.melbelix.fatcoupon.stores.bean;

import com.melbelix.fatcoupon.deals.bean.DealsListBean;
import java.util.List;

/** Reply of GET api/android/deals?category=. */
public class CategoryDetailDealBean {
    private List<DealsListBean.DataBean> data;

    public List<DealsListBean.DataBean> getData() {
        return data;
    }

    public void setData(List<DealsListBean.DataBean> data) {
        this.data = data;
    }
}
