// Stand-in for Android-PickerView's WheelView (com.contrarywind.view): a vertical wheel of rows that the user drags to pick one.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    /** Rows visible at once; the middle one is the selection. */
    private static final int VISIBLE_ROWS = 7;
    private static final float LINE_SPACING = 1.8f;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;
    private int selectedItem;
    /** Drag distance in px since the gesture started; positive moves to later rows. */
    private float dragOffset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.parseColor("#2A2A2A"));
        outPaint.setColor(Color.parseColor("#A8A8A8"));
        setTextSize(16f);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** Text size in sp. */
    public final void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
        centerPaint.setTextSize(px);
        outPaint.setTextSize(px);
        requestLayout();
        invalidate();
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setTextColorOut(int color) {
        outPaint.setColor(color);
        invalidate();
    }

    public final void setTypeface(Typeface typeface) {
        centerPaint.setTypeface(typeface);
        outPaint.setTypeface(typeface);
        invalidate();
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        selectedItem = 0;
        dragOffset = 0;
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private float rowHeight() {
        return centerPaint.getTextSize() * LINE_SPACING;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Index of the row at a distance of {@code steps} rows from the selection, or -1 past the ends. */
    private int rowAt(int steps) {
        int n = count();
        if (n == 0) {
            return -1;
        }
        int index = selectedItem + steps;
        if (cyclic) {
            return ((index % n) + n) % n;
        }
        return index >= 0 && index < n ? index : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(rowHeight() * VISIBLE_ROWS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        int shift = (int) (dragOffset / row);
        float partial = dragOffset - shift * row;
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        for (int step = -VISIBLE_ROWS / 2 - 1; step <= VISIBLE_ROWS / 2 + 1; step++) {
            int index = rowAt(step + shift);
            if (index < 0) {
                continue;
            }
            Object item = adapter.getItem(index);
            float y = centerY + step * row - partial;
            boolean center = Math.abs(y - centerY) < row / 2;
            Paint paint = center ? centerPaint : outPaint;
            canvas.drawText(String.valueOf(item), x, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragOffset = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += lastY - event.getY();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                int steps = Math.round(dragOffset / rowHeight());
                if (steps == 0 && Math.abs(dragOffset) < rowHeight() / 2) {
                    // a tap on a row above or below the middle turns the wheel to it
                    steps = Math.round((event.getY() - getHeight() / 2f) / rowHeight());
                }
                settle(steps);
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle(Math.round(dragOffset / rowHeight()));
                return true;
            default:
                return true;
        }
    }

    /**
     * Jumps straight to the target row, whereas the library's wheel keeps spinning after a fling
     * and scrolls smoothly into place before it reports the selection.
     */
    private void settle(int steps) {
        dragOffset = 0;
        int target = selectedItem + steps;
        int n = count();
        if (cyclic) {
            target = ((target % n) + n) % n;
        } else {
            target = Math.max(0, Math.min(n - 1, target));
        }
        boolean changed = target != selectedItem;
        selectedItem = target;
        invalidate();
        if (changed && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(selectedItem);
        }
    }
}
