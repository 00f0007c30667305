/*
 * Converts between dp, sp and px using the application's display metrics, so BaseApplication must
 * have started first.
 */
package com.sysavik.mudule_base.utils

import com.sysavik.mudule_base.config.BaseApplication

/**
 * dp / sp / px 换算，按应用当前屏幕密度
 */
object DensityUtil {

    @JvmStatic
    fun dp2px(dpValue: Float): Int {
        val scale = BaseApplication.mContext.resources.displayMetrics.density
        // The + 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5 = 28 px.
        return (dpValue * scale + 0.5f).toInt()
    }

    @JvmStatic
    fun px2dp(pxValue: Float): Int {
        val scale = BaseApplication.mContext.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    @JvmStatic
    fun sp2px(spValue: Float): Int {
        // scaledDensity includes the user's font-size setting, so the same sp gives more pixels
        // with larger system fonts.
        val fontScale = BaseApplication.mContext.resources.displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }
}
