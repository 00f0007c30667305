// Stand-in for ViewPagerIndicator's IndicatorView (com.zhpan.indicator): draws one mark per page and highlights the current page.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class IndicatorView extends View {
    /** Style 0 draws circles, any other style draws rounded bars. */
    private static final int STYLE_CIRCLE = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int style = STYLE_CIRCLE;
    private int slideMode;
    private int pageSize;
    private int currentPage;
    private float gap;
    private float height;
    private float normalWidth;
    private float checkedWidth;
    private int normalColor = Color.parseColor("#8C6C6D72");
    private int checkedColor = Color.parseColor("#6C6D72");

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        gap = 8 * density;
        height = 8 * density;
        normalWidth = 8 * density;
        checkedWidth = 8 * density;
    }

    /**
     * The mode is only stored and never used in drawing; ViewPagerIndicator animates the checked
     * slider between pages according to it.
     */
    public void setSlideMode(int mode) {
        slideMode = mode;
    }

    public void setIndicatorStyle(int indicatorStyle) {
        style = indicatorStyle;
    }

    public void setPageSize(int size) {
        pageSize = size;
    }

    public void setSliderGap(float sliderGap) {
        gap = sliderGap;
    }

    public void setSliderHeight(float sliderHeight) {
        height = sliderHeight;
    }

    public void setSliderWidth(float normal, float checked) {
        normalWidth = normal;
        checkedWidth = checked;
    }

    /** Follows the pages of the given pager from now on. */
    public void setupWithViewPager(ViewPager viewPager) {
        currentPage = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                IndicatorView.this.onPageSelected(position);
            }
        });
    }

    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    /** Re-measures and redraws after the page count changed. */
    public void notifyDataChanged() {
        if (currentPage >= pageSize) {
            currentPage = Math.max(0, pageSize - 1);
        }
        setVisibility(pageSize > 1 ? VISIBLE : GONE);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = pageSize <= 0 ? 0
                : (pageSize - 1) * (normalWidth + gap) + checkedWidth;
        setMeasuredDimension((int) Math.ceil(width), (int) Math.ceil(height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = 0;
        for (int i = 0; i < pageSize; i++) {
            boolean checked = i == currentPage;
            float w = checked ? checkedWidth : normalWidth;
            paint.setColor(checked ? checkedColor : normalColor);
            rect.set(left, 0, left + w, height);
            if (style == STYLE_CIRCLE) {
                canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(w, height) / 2, paint);
            } else {
                canvas.drawRoundRect(rect, height / 2, height / 2, paint);
            }
            left += w + gap;
        }
    }
}
