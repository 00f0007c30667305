/*
 * A FlowLayout that shows one child per TagAdapter item and keeps the selected positions itself.
 * It intercepts every touch and, on release, toggles the tag under the finger. It pushes the
 * checked state down through the tag's views and passes a copy of the selection to
 * OnSelectListener. Each adapter change rebuilds all tags and resets the selection to the
 * adapter's preselected set.
 */
package com.sysavik.mudule_base.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 可点选的标签流式布局：点击标签切换选中，选中集合变化时回调 OnSelectListener
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter mTagAdapter;
    private final Set<Integer> mSelectedView = new LinkedHashSet<>();
    private OnSelectListener mOnSelectListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // From now on, the adapter's notifyDataChanged rebuilds this layout.
        mTagAdapter.setOnDataChangedListener(this::changeAdapter);
        mSelectedView.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // A child's index equals its adapter position because all views are removed and re-added
        // in order; toggle relies on this.
        removeAllViews();
        Set<Integer> preChecked = mTagAdapter.getPreCheckedList();
        // Selections made by tapping are dropped here; only positions in the adapter's preselected
        // set survive a rebuild.
        mSelectedView.clear();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            // 点击交给布局处理
            tagView.setClickable(false);
            tagView.setFocusable(false);
            addView(tagView);
            boolean checked = preChecked.contains(i);
            setChecked(tagView, checked);
            if (checked) {
                mSelectedView.add(i);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        // Children never receive touches; all hit testing happens in onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        // Only the release point matters, so a press that slides onto another tag toggles that
        // tag.
        if (event.getActionMasked() == android.view.MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // The children's bounds and the event coordinates are both in this layout's space.
                if (child.getVisibility() != GONE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    toggle(i);
                    // Click listeners and accessibility still see a click after the toggle.
                    performClick();
                    break;
                }
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void toggle(int position) {
        View child = getChildAt(position);
        if (mSelectedView.contains(position)) {
            mSelectedView.remove(position);
            setChecked(child, false);
        } else {
            mSelectedView.add(position);
            setChecked(child, true);
        }
        if (mOnSelectListener != null) {
            // Passing a copy in selection order keeps the listener from changing the internal set.
            mOnSelectListener.onSelected(new LinkedHashSet<>(mSelectedView));
        }
    }

    private static void setChecked(View view, boolean checked) {
        view.setSelected(checked);
        // A Checkable view is set directly and not descended into. Other ViewGroups pass the state
        // to all their descendants, so nested Checkable children follow.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setChecked(group.getChildAt(i), checked);
            }
        }
    }
}
