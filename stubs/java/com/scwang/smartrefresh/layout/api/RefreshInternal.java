// Stand-in for SmartRefreshLayout 1.x RefreshInternal: what a header or footer shows for each state.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshInternal {
    View getView();

    void setPrimaryColors(int... colors);

    /** The layout started refreshing / loading. */
    void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    /** The layout finished; returns how long (ms) the result stays shown. */
    int onFinish(RefreshLayout layout, boolean success);
}
