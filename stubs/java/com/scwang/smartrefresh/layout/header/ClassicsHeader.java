// Stand-in for SmartRefreshLayout 1.x ClassicsHeader: the pull-down header with a state title.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsHeader extends InternalClassics<ClassicsHeader> implements RefreshHeader {
    protected boolean mEnableLastTime = true;

    public ClassicsHeader(Context context) {
        super(context);
        mTitleText.setText("Pull down to refresh");
    }

    /**
     * The flag is only stored: this stub never shows a last-update line, while
     * SmartRefreshLayout's header shows one when it is on.
     */
    public ClassicsHeader setEnableLastTime(boolean enable) {
        mEnableLastTime = enable;
        return this;
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        mTitleText.setText("Refreshing...");
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        mTitleText.setText(success ? "Refresh complete" : "Refresh failed");
        return super.onFinish(layout, success);
    }
}
