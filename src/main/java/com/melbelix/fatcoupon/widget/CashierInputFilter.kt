/*
 * Restricts an edited field to an amount format. Each edit is applied to a copy of the current
 * text. The filter then either rejects it, by returning the slice it would replace so the text
 * stays as it was, or accepts it by returning the source unchanged.
 */
package com.melbelix.fatcoupon.widget

import android.text.InputFilter
import android.text.Spanned
import com.sysavik.mudule_base.utils.LogUtil

//限定编辑框输入字符串的格式
    //不能以小数点开头，不能以多余的0开头，小数点后最多两位
class CashierInputFilter : InputFilter {
    companion object {
        /**
         * The number of decimal places allowed after the point.
         */
        const val POINT_LENGTH = 2
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        LogUtil.eSuper("CashierInputFilter()" +
                "[source:$source]" +
                "[start:$start]" +
                "[end:$end]" +
                "[dest:$dest]" +
                "[dstart:$dstart]" +
                "[dend:$dend]")

        //光标已有字符串部分
        val startStr = dest.subSequence(0, dstart)
        //光标尾部字符串部分
        val endStr = dest.subSequence(dend, dest.length)
        //被替换的原字符串，返回它表示拒绝本次输入
        val inputValue = dest.subSequence(dstart, dend)

        val changedValue = "$startStr$source$endStr"

        if (changedValue.indexOf(".") == 0) {
            return inputValue
        }

        // A leading zero is allowed only as "0" itself or before a point, so "05" is rejected
        // while "0" and "0.5" pass.
        if (changedValue.startsWith("0") && !changedValue.startsWith("0.") && "0" != changedValue) {
            return inputValue
        }

        // 查找小数点
        val pointIndex = changedValue.indexOf(".")

        // 如果有小数点且小数点后超过两位，则拒绝本次输入
        if (pointIndex >= 0 && pointIndex + POINT_LENGTH + 2 <= changedValue.length) {
            // With "12.34" the point index is 2 and 2 + 2 + 2 = 6 exceeds the length 5, so the
            // edit passes. Typing a further digit gives length 6, and the edit is rejected.
            return inputValue
        }
        return source
    }
    
}
