/*
 * Holds one expandable header row for a multi-type list adapter: a subtitle, a code and a list of
 * strings, with child rows of type MenuWarContentBean kept by the AbstractExpandableItem base
 * class.
 */
package com.melbelix.fatcoupon.me.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/** Header row of the card wallet; its sub-item carries the details. */
public class MenuWarTitleBean extends AbstractExpandableItem<MenuWarContentBean> implements MultiItemEntity {
    private String subtitle;
    /**
     * Plain string copied in and out unchanged; nothing here checks or formats it.
     */
    private String code;
    private List<String> dataBeans;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<String> getDataBeans() {
        return dataBeans;
    }

    public void setDataBeans(List<String> dataBeans) {
        this.dataBeans = dataBeans;
    }

    @Override
    public int getItemType() {
        // Fixed view type for the multi-item adapter; MenuCheckTitleBean returns the same value 1.
        return 1;
    }
}
