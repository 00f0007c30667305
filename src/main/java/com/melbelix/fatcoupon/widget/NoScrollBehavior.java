/*
 * An app-bar drag behavior that can switch off nested scrolling on demand: while noScroll is set,
 * it refuses to start nested scrolls, so the app bar stays put as content scrolls.
 */
package com.melbelix.fatcoupon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class NoScrollBehavior extends AppBarLayout.Behavior {
    public NoScrollBehavior() {

    }

    public NoScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Defaults to false, so the behavior acts as the stock one until setNoScroll(true) is called.
     */
    public boolean noScroll;

    public boolean isNoScroll() {
        return noScroll;
    }

    /**
     * 是否允许滑动
     *
     * @param noScroll false:允许，
     *                 true：不允许
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Returning false turns down the nested scroll, so the app bar gets no scroll events for
        // that gesture.
        if (noScroll) {
            return false;
        } else {
            return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
        }
    }
}
