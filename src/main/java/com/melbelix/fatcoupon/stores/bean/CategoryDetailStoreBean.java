/*
 * Wraps a flat list of NewHome1Bean store rows, without the extra DataBean layer that
 * CategoryDetailBean has.
 */
package com.melbelix.fatcoupon.stores.bean;

import com.melbelix.fatcoupon.home.bean.NewHome1Bean;
import java.util.List;

/** Reply of GET api/android/stores?category=. */
public class CategoryDetailStoreBean {
    private List<NewHome1Bean.DataBean.StoresBean> data;

    public List<NewHome1Bean.DataBean.StoresBean> getData() {
        return data;
    }

    public void setData(List<NewHome1Bean.DataBean.StoresBean> data) {
        this.data = data;
    }
}
