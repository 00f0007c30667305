/*
 * View whose measured size comes from getSize for each spec.
 */
package com.melbelix.fatcoupon

import android.content.Context
import android.util.AttributeSet
import android.view.View

class MyView(val mContext: Context,val attrs: AttributeSet):View(mContext,attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val mWidth = this.getSize(widthMeasureSpec)
        val mHeight = this.getSize(heightMeasureSpec)
        setMeasuredDimension(mWidth,mHeight)
    }

    /**
     * Returns 0 for any input, so the view always measures 0 by 0 whatever the parent allows.
     */
    fun getSize(size: Int):Int{
        return 0
    }

}
