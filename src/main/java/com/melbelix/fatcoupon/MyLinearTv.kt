/*
 * Measures its children as a wrapping flow. Visible children go left to right, and a new row
 * starts once the next child's margin-inclusive width would exceed the width minus horizontal
 * padding. onMeasure sizes the view to the widest row and the sum of the row heights, unless a
 * dimension is EXACTLY. onLayout lets super.onLayout place the children, then regroups the visible
 * ones into rows in mAllViews, with matching per-row heights and widths. Child params are cast to
 * MarginLayoutParams, which LinearLayout's own params satisfy.
 */
package com.melbelix.fatcoupon

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class MyLinearTv : LinearLayout{

    /**
     * Rows of visible children, rebuilt on every layout pass; index i lines up with mLineHeight
     * and mLineWidth.
     */
    private var mAllViews = mutableListOf<MutableList<View>>()
    private var mLineHeight = mutableListOf<Int>()
    private var mLineWidth = mutableListOf<Int>()
    /**
     * Row currently being filled; replaced by a new list whenever a row is committed.
     */
    private var mLinViews = mutableListOf<View>()


   constructor(context: Context,attributeSet: AttributeSet?,defStyleAttr: Int):super(context,attributeSet,defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var width = 0
        var height = 0
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val cCount = childCount
        // The branch compares the subject with itself, so it is always taken; with no children the
        // loop is empty and the content size stays 0.
        when (val hasChildren = childCount > 0) {
            hasChildren -> {
                var lineWidth = 0
                var lineHeight = 0
                for (index in 0 until cCount) {
                    val child = getChildAt(index)
                    // A gone child takes no space, but if it is the last child the open row still
                    // has to be added to the totals.
                    if (child.visibility == View.GONE) {
                        if (index == cCount - 1) {
                            width = Math.max(lineWidth, width)
                            height += lineHeight
                        }
                        continue
                    }

                    measureChild(child, widthMeasureSpec, heightMeasureSpec)
                    val params = child.layoutParams
                    val marginLayoutParams = params as MarginLayoutParams
                    val childWidth =
                        child.measuredWidth + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin
                    val childHeight =
                        child.measuredHeight + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin
                    // For example, widthSize 300 with 10 padding on each side leaves 280. A row at
                    // 200 plus a 100-wide child gives 300 > 280, so the 200 row closes and the
                    // child starts the next row.
                    if (lineWidth + childWidth > widthSize - paddingLeft - paddingRight) {
                        width = Math.max(lineWidth, width)
                        lineWidth = childWidth
                        height += lineHeight
                        lineHeight = childHeight
                    }else{
                        lineWidth += childWidth
                        lineHeight = Math.max(lineHeight,childHeight)
                    }
                    if (index == cCount - 1) {
                        width = Math.max(lineWidth, width)
                        height += lineHeight
                    }
                }
            }
            else -> {}
        }
        // Any mode other than EXACTLY reports the content size plus padding.
        val measuredWidthSize = if (widthMode == MeasureSpec.EXACTLY) widthSize else width+ paddingLeft + paddingRight
        val measuredHeightSize = if (heightMode == MeasureSpec.EXACTLY) heightSize else height+ paddingTop + paddingBottom
        setMeasuredDimension(measuredWidthSize,measuredHeightSize)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Clearing first keeps repeated layout passes from stacking up rows.
        mAllViews.clear()
        mLineHeight.clear()
        mLineWidth.clear()
        mLinViews.clear()
        val width = width
        val count = childCount
        var lineWidth = 0
        var lineHeight = 0
        when (val childCount = childCount) {
           childCount -> {
               for (index in 0 until count) {
                   val childView = getChildAt(index)
                   if (childView.visibility == View.GONE) continue
                   val params = childView.layoutParams as MarginLayoutParams
                   val childWidth = childView.measuredWidth
                   val childHeight = childView.measuredHeight
                   // Uses the same wrap rule as onMeasure, but against the laid-out width; if the
                   // first child alone is too wide, an empty row is committed before it.
                   if (lineWidth + childWidth + params.leftMargin + params.rightMargin > width
                       - paddingRight - paddingLeft
                   ) {
                       mLineHeight.add(lineHeight)
                       mAllViews.add(mLinViews)
                       mLineWidth.add(lineWidth)
                       mLinViews = mutableListOf()
                       lineWidth = 0
                       lineHeight = childHeight
                   }
                   lineWidth += childWidth + params.leftMargin + params.rightMargin
                   lineHeight = Math.max(
                       lineHeight, (childHeight
                                + params.topMargin + params.bottomMargin)
                   )
                   mLinViews.add(childView)
               }
           }
        }
        // Commits the last open row, so even with no visible children the lists hold one empty row
        // of width and height 0.
        mLineHeight.add(lineHeight)
        mLineWidth.add(lineWidth)
        mAllViews.add(mLinViews)
        val llCount = mAllViews.size
        if (llCount > 0){
            var i = 0
            // Steps through each row in turn, leaving mLinViews pointing at the last row.
            while (true){
                mLinViews = mAllViews[i]

                if (i + 1 >= llCount) break
                i++
            }
        }

    }





}
