// Stand-in for BottomBarLayout (com.chaychan.library): a row of BottomBarItems, one selected, with a selection listener.
package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomBarLayout extends LinearLayout {
    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }

    private final List<BottomBarItem> items = new ArrayList<>();
    private int currentItem;
    private OnItemSelectedListener onItemSelectedListener;

    public BottomBarLayout(Context context) {
        this(context, null);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /** Appends a tab; a click on it selects it. The first tab added starts selected. */
    public void addItem(BottomBarItem item) {
        final int position = items.size();
        items.add(item);
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        item.setOnClickListener(v -> setCurrentItem(position));
        item.setStatus(position == currentItem);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects a tab, tells the listener (previous, new) and updates every tab's look. */
    public void setCurrentItem(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        int previous = currentItem;
        currentItem = position;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setStatus(i == position);
        }
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(items.get(position), previous, position);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }
}
