/*
 * A PopupWindow whose showAsDropDown calls first replace a MATCH_PARENT height with the screen
 * height left below the anchor.
 */
package com.sysavik.mudule_base.widget;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow：Android 7.0 起 showAsDropDown 在高度为 MATCH_PARENT 时会盖住锚点，这里把高度改为锚点下方剩余的高度
 */
public class FixedPopupWindow extends PopupWindow {

    public FixedPopupWindow() {
        super();
    }

    @Override
    public void showAsDropDown(View anchor) {
        fixHeight(anchor);
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        fixHeight(anchor);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    private void fixHeight(View anchor) {
        // -1 is MATCH_PARENT. After setHeight the height is no longer -1, so later shows keep the
        // first computed value.
        if (Build.VERSION.SDK_INT >= 24 && getHeight() == -1) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Example: a 1920-pixel screen and an anchor whose visible bottom is at 300 give a
            // height of 1620.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
    }
}
