/*
 * A View whose measured height is the system status bar height, used to reserve that space in a
 * layout.
 */
package com.sysavik.mudule_base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 与系统状态栏等高的占位 View
 */
public class StatusBarView extends View {

    public StatusBarView(Context context) {
        this(context, null);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored. The width follows the parent's spec as usual.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getStatusBarHeight());
    }

    private int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the framework dimension is not found, the view measures 0 pixels tall.
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
