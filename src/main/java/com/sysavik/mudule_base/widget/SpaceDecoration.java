/*
 * Computes spacing for linear, grid and staggered RecyclerViews; it only sets offsets and draws
 * nothing. It reads the span count, the child's span index and the orientation from the layout
 * manager. It uses the BaseQuickAdapter header count and data size to tell data rows from header
 * and footer rows. The three setters switch the outer edges, the leading gap before the first
 * line, and spacing around header and footer rows; they apply at the next layout.
 */
package com.sysavik.mudule_base.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 列表/网格的间距：项之间留 space；可选是否在首行前（paddingStart）、左右两侧（paddingEdgeSide）、头/尾布局旁（paddingHeaderFooter）也留
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private boolean paddingEdgeSide = true;
    private boolean paddingStart = true;
    private boolean paddingHeaderFooter = false;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        this.paddingEdgeSide = paddingEdgeSide;
    }

    public void setPaddingStart(boolean paddingStart) {
        this.paddingStart = paddingStart;
    }

    public void setPaddingHeaderFooter(boolean paddingHeaderFooter) {
        this.paddingHeaderFooter = paddingHeaderFooter;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Views being removed, and lists with no adapter, get no offsets.
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return;
        }
        int headers = 0;
        int dataCount = adapter.getItemCount();
        if (adapter instanceof BaseQuickAdapter) {
            headers = ((BaseQuickAdapter) adapter).getHeaderLayoutCount();
            dataCount = ((BaseQuickAdapter) adapter).getData().size();
        }
        int dataPos = position - headers;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int spanCount = 1;
        int spanIndex = 0;
        boolean vertical = true;
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) lm;
            spanCount = grid.getSpanCount();
            spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            vertical = grid.getOrientation() == RecyclerView.VERTICAL;
        } else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sg = (StaggeredGridLayoutManager) lm;
            spanCount = sg.getSpanCount();
            spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            vertical = sg.getOrientation() == RecyclerView.VERTICAL;
        } else if (lm instanceof LinearLayoutManager) {
            vertical = ((LinearLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL;
        }
        if (dataPos < 0 || dataPos >= dataCount) {
            // Header and footer rows get only the edge and trailing space. Only a header can also
            // get the leading gap.
            if (paddingHeaderFooter) {
                if (vertical) {
                    outRect.left = paddingEdgeSide ? space : 0;
                    outRect.right = paddingEdgeSide ? space : 0;
                    outRect.top = dataPos < 0 && paddingStart ? space : 0;
                    outRect.bottom = space;
                } else {
                    outRect.top = paddingEdgeSide ? space : 0;
                    outRect.bottom = paddingEdgeSide ? space : 0;
                    outRect.left = dataPos < 0 && paddingStart ? space : 0;
                    outRect.right = space;
                }
            }
            return;
        }
        // The first spanCount data items are taken as the first line.
        boolean firstLine = dataPos < spanCount;
        // 每列均分 space，使各列宽度一致：left(i) = edge + i * (space - perItem)
        int edge = paddingEdgeSide ? space : 0;
        // Example: space 10 with edges on and 3 spans gives perItem (20 + 20) / 3 = 13. Spans 0, 1
        // and 2 get left 10, 7, 4 and right 3, 6, 9, so each inner gap sums to 10 and every span
        // gives up 13 pixels.
        int perItem = (edge * 2 + space * (spanCount - 1)) / spanCount;
        int left = edge + spanIndex * (space - perItem);
        int right = perItem - left;
        if (vertical) {
            outRect.left = left;
            outRect.right = right;
            // Each item carries the gap after it as its bottom offset, and only the first line can
            // get a top gap, so lines are separated once.
            outRect.top = firstLine && paddingStart ? space : 0;
            outRect.bottom = space;
        } else {
            // In a horizontal list the same numbers apply with the axes swapped: the span offsets
            // go to top and bottom.
            outRect.top = left;
            outRect.bottom = right;
            outRect.left = firstLine && paddingStart ? space : 0;
            outRect.right = space;
        }
    }
}
