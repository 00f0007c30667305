/*
 * Holds one expandable header row for a multi-type list adapter: a title and a list of task
 * entries, with child rows of type MenuCheckContentBean kept by the AbstractExpandableItem base.
 */
package com.melbelix.fatcoupon.me.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/** Header row of the task check list; its one sub-item carries the tasks. */
public class MenuCheckTitleBean extends AbstractExpandableItem<MenuCheckContentBean> implements MultiItemEntity {
    private String title;
    private List<TaskListBean.DataBean> dataBeans;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<TaskListBean.DataBean> getDataBeans() {
        return dataBeans;
    }

    public void setDataBeans(List<TaskListBean.DataBean> dataBeans) {
        this.dataBeans = dataBeans;
    }

    @Override
    public int getItemType() {
        // The adapter picks this row's layout from this fixed view type; MenuWarTitleBean reports
        // the same value 1.
        return 1;
    }
}
