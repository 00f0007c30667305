/*
 * Builds a new oval drawable filled with one colour on each call; it appears as a circle only when
 * its bounds are square.
 */
package com.sysavik.mudule_base.utils

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

object DrawableUtils {
    /**
     * 纯色圆形背景
     */
    @JvmStatic
    fun getDrawable(color: Int): Drawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.OVAL
        drawable.setColor(color)
        return drawable
    }
}
