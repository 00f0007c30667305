/*
 * Error-level logging under one tag that splits long text into pieces.
 */
package com.sysavik.mudule_base.utils

import android.util.Log

object LogUtil {
    private const val TAG = "fatcoupon"

    /**
     * 超长内容分段打印，logcat 单条最多约 4000 字符
     */
    @JvmStatic
    fun eSuper(msg: String?) {
        val text = msg ?: "null"
        var start = 0
        while (start < text.length) {
            // Pieces are 3000 characters each, so a 7000-character message logs as 3000, 3000 and
            // 1000; null logs as "null".
            val end = minOf(start + 3000, text.length)
            Log.e(TAG, text.substring(start, end))
            start = end
        }
        // The loop skips empty text, so this keeps one empty log line.
        if (text.isEmpty()) {
            Log.e(TAG, text)
        }
    }
}
