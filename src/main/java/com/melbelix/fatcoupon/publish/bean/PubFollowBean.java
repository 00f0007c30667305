package com.melbelix.fatcoupon.publish.bean;

import java.util.List;

/** Reply of the followers and following list requests. */
public class PubFollowBean {
    private List<PubMeDetailBean.DataBean.UserBean> data;

    public List<PubMeDetailBean.DataBean.UserBean> getData() {
        return data;
    }

    public void setData(List<PubMeDetailBean.DataBean.UserBean> data) {
        this.data = data;
    }
}
