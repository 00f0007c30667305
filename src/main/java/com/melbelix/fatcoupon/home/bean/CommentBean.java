/*
 * Wraps a single deal object under data, so callers read the deal through getData.
 */
package com.melbelix.fatcoupon.home.bean;

import com.melbelix.fatcoupon.deals.bean.DealsListBean;

/** Reply of GET deals/{id}: the deal. */
public class CommentBean {
    private DealsListBean.DataBean data;

    public DealsListBean.DataBean getData() {
        return data;
    }

    public void setData(DealsListBean.DataBean data) {
        this.data = data;
    }
}
