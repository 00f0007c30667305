// Stand-in for SmartRefreshLayout 1.x ClassicsFooter: the pull-up footer with a state title.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics<ClassicsFooter> implements RefreshFooter {
    protected boolean mNoMoreData = false;

    public ClassicsFooter(Context context) {
        super(context);
        // Fixed English titles; the real ClassicsFooter takes its titles from string resources, so
        // they follow the device language.
        mTitleText.setText("Pull up to load more");
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        if (!mNoMoreData) {
            mTitleText.setText("Loading...");
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        if (!mNoMoreData) {
            mTitleText.setText(success ? "Load complete" : "Load failed");
        }
        return super.onFinish(layout, success);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        mTitleText.setText(noMoreData ? "No more data" : "Pull up to load more");
        return true;
    }
}
