/*
 * Draws a solid divider after RecyclerView items. getItemOffsets reserves height pixels below each
 * item, or to its right in a horizontal LinearLayoutManager, and onDraw paints the rectangle in
 * that gap. Both go through hasDivider, which decides per child from its adapter position.
 * Positions outside a BaseQuickAdapter's data range are treated as header or footer rows. The two
 * setters change that decision and take effect at the next layout and draw.
 */
package com.sysavik.mudule_base.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 列表分割线：颜色、线高、左右留白；可选是否在最后一项和头/尾布局后画线
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;
    private final int paddingLeft;
    private final int paddingRight;
    private boolean drawLastItem = true;
    private boolean drawHeaderFooter = false;

    public DividerDecoration(int color, int height) {
        this(color, height, 0, 0);
    }

    public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        paint.setColor(color);
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    public void setDrawLastItem(boolean mDrawLastItem) {
        this.drawLastItem = mDrawLastItem;
    }

    public void setDrawHeaderFooter(boolean mDrawHeaderFooter) {
        this.drawHeaderFooter = mDrawHeaderFooter;
    }

    private boolean hasDivider(RecyclerView parent, View view) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A view being removed, or a list with no adapter, gets neither space nor a line.
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return false;
        }
        int headers = 0;
        int dataCount = adapter.getItemCount();
        // For a BaseQuickAdapter, the header count and the data size locate the data rows. For any
        // other adapter, every item is data.
        if (adapter instanceof BaseQuickAdapter) {
            BaseQuickAdapter quick = (BaseQuickAdapter) adapter;
            headers = quick.getHeaderLayoutCount();
            dataCount = quick.getData().size();
        }
        int dataPos = position - headers;
        // Example: one header and five data items put adapter position 0 at dataPos -1 (a header),
        // positions 1 to 5 at data 0 to 4, and position 6 past the data (a footer).
        boolean isData = dataPos >= 0 && dataPos < dataCount;
        if (!isData) {
            return drawHeaderFooter;
        }
        // The last data row gets a line only when drawLastItem is set.
        return drawLastItem || dataPos != dataCount - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!hasDivider(parent, view)) {
            return;
        }
        if (isVertical(parent)) {
            outRect.bottom = height;
        } else {
            outRect.right = height;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        boolean vertical = isVertical(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, child)) {
                continue;
            }
            if (vertical) {
                int top = child.getBottom();
                // The line spans the parent's width inside its padding and is shrunk further by
                // the horizontal paddings given to the constructor.
                c.drawRect(parent.getPaddingLeft() + paddingLeft, top,
                        parent.getWidth() - parent.getPaddingRight() - paddingRight, top + height, paint);
            } else {
                int left = child.getRight();
                // In a horizontal list, paddingLeft and paddingRight inset the line from the top
                // and bottom instead.
                c.drawRect(left, parent.getPaddingTop() + paddingLeft, left + height,
                        parent.getHeight() - parent.getPaddingBottom() - paddingRight, paint);
            }
        }
    }

    private static boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Any layout manager that is not a LinearLayoutManager is treated as vertical.
        // GridLayoutManager is a LinearLayoutManager subclass, so its own orientation is used.
        return !(lm instanceof LinearLayoutManager) || ((LinearLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL;
    }
}
