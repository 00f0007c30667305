/*
 * Supplies the tag views and preselected positions for TagFlowLayout, and calls back into the
 * layout when notified so that it rebuilds every tag.
 */
package com.sysavik.mudule_base.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * TagFlowLayout 的数据适配器，每个数据一个标签 View
 */
public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;
    private final Set<Integer> mCheckedPosList = new HashSet<>();
    private Runnable mOnDataChanged;

    public TagAdapter(List<T> datas) {
        // A null list becomes an empty one. A given list is kept as is, so later changes to it
        // show up after notifyDataChanged.
        mTagDatas = datas == null ? new ArrayList<T>() : datas;
    }

    void setOnDataChangedListener(Runnable listener) {
        mOnDataChanged = listener;
    }

    /**
     * 预先选中这些位置的标签
     */
    public void setSelectedList(Set<Integer> set) {
        // The new set replaces earlier selections rather than merging with them.
        mCheckedPosList.clear();
        if (set != null) {
            mCheckedPosList.addAll(set);
        }
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public void notifyDataChanged() {
        // Before the adapter is attached to a layout, notifying does nothing.
        if (mOnDataChanged != null) {
            mOnDataChanged.run();
        }
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
