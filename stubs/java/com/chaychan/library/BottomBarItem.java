// Stand-in for BottomBarLayout's BottomBarItem (com.chaychan.library): one tab of the bottom bar, icon over title.
package com.chaychan.library;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class BottomBarItem extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private int normalIcon;
    private int selectedIcon;
    private int titleNormalColor;
    private int titleSelectedColor;
    private boolean selectedState;

    private BottomBarItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(iconView);
        addView(titleView);
    }

    public ImageView getImageView() {
        return iconView;
    }

    public TextView getTextView() {
        return titleView;
    }

    /** Shows the selected or the normal icon and title colour. */
    public void setStatus(boolean selected) {
        selectedState = selected;
        iconView.setImageResource(selected ? selectedIcon : normalIcon);
        titleView.setTextColor(selected ? titleSelectedColor : titleNormalColor);
        setSelected(selected);
    }

    public boolean getStatus() {
        return selectedState;
    }

    public static class Builder {
        private final Context context;
        private int titleTextSize = 12;
        private boolean titleTextBold;
        private int titleNormalColor = android.R.color.darker_gray;
        private int titleSelectedColor = android.R.color.holo_blue_dark;
        private int unreadTextColor = android.R.color.white;
        private int unreadNumThreshold = 99;
        private int iconWidth;
        private int iconHeight;

        public Builder(Context context) {
            this.context = context;
        }

        /** Title size in sp. */
        public Builder titleTextSize(int sp) {
            titleTextSize = sp;
            return this;
        }

        public Builder titleTextBold(boolean bold) {
            titleTextBold = bold;
            return this;
        }

        /** Colour resource of an unselected title. */
        public Builder titleNormalColor(int colorRes) {
            titleNormalColor = colorRes;
            return this;
        }

        /** Colour resource of the selected title. */
        public Builder titleSelectedColor(int colorRes) {
            titleSelectedColor = colorRes;
            return this;
        }

        /** Colour resource of the unread-count text. */
        public Builder unreadTextColor(int colorRes) {
            unreadTextColor = colorRes;
            return this;
        }

        /** Counts above this show as "threshold+". */
        public Builder unreadNumThreshold(int threshold) {
            unreadNumThreshold = threshold;
            return this;
        }

        /** Icon height in px. */
        public Builder iconHeight(int px) {
            iconHeight = px;
            return this;
        }

        /** Icon width in px. */
        public Builder iconWidth(int px) {
            iconWidth = px;
            return this;
        }

        /**
         * The unread text colour and threshold set on this builder are never read here, since this
         * stub item has no unread badge, whereas the library's item shows unread counts and caps
         * them at the threshold.
         */
        public BottomBarItem create(int normalIcon, int selectedIcon, String title) {
            BottomBarItem item = new BottomBarItem(context);
            item.normalIcon = normalIcon;
            item.selectedIcon = selectedIcon;
            item.titleNormalColor = ContextCompat.getColor(context, titleNormalColor);
            item.titleSelectedColor = ContextCompat.getColor(context, titleSelectedColor);
            item.titleView.setText(title);
            item.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
            item.titleView.setTypeface(null, titleTextBold ? Typeface.BOLD : Typeface.NORMAL);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    iconWidth > 0 ? iconWidth : LayoutParams.WRAP_CONTENT,
                    iconHeight > 0 ? iconHeight : LayoutParams.WRAP_CONTENT);
            item.iconView.setLayoutParams(iconParams);
            item.setStatus(false);
            return item;
        }
    }
}
