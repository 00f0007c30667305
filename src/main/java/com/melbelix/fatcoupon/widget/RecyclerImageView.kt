/*
 * RCImageView subclass that ignores the parent's measure specs and always measures as a square.
 */
package com.melbelix.fatcoupon.widget

import android.content.Context
import android.util.AttributeSet
import com.gcssloop.widget.RCImageView
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.SystemUtil

class RecyclerImageView : RCImageView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both specs are ignored. The side length is half the screen width minus 22 dp converted
        // to pixels.
        val width = SystemUtil.getScreenWidth() / 2 - DensityUtil.dp2px(22f)
        setMeasuredDimension(width, width)
    }
}
