/*
 * Number and string helpers: an MD5 hex digest, decimal arithmetic, and formatting of amounts.
 */
package com.sysavik.mudule_base.utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.security.MessageDigest
import java.text.DecimalFormat

object RegixUtil {

    /**
     * 32 位小写 MD5
     */
    @JvmStatic
    fun md5Decode32(content: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(content.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder()
        for (b in digest) {
            // Masking with 0xff makes each byte unsigned before formatting, so byte −1 prints as
            // "ff" and each byte gives exactly two digits.
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }

    /**
     * 加法，用 BigDecimal 避免浮点误差
     */
    @JvmStatic
    fun add(v1: Double, v2: Double): Double =
        BigDecimal(v1.toString()).add(BigDecimal(v2.toString())).toDouble()

    @JvmStatic
    fun subtract(v1: Double, v2: Double): Double =
        BigDecimal(v1.toString()).subtract(BigDecimal(v2.toString())).toDouble()

    /**
     * 除法，保留 10 位小数
     */
    @JvmStatic
    fun div(v1: Double, v2: Double): Double =
        BigDecimal(v1.toString()).divide(BigDecimal(v2.toString()), 10, RoundingMode.HALF_UP).toDouble()

    /**
     * 四舍五入保留两位小数，如 1.5 -> "1.50"
     */
    @JvmStatic
    fun roundTwo(value: Double): String =
        BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString()

    /**
     * 价格字符串保留两位小数，如 "12.5" -> "12.50"；空或非数字为 "0.00"
     */
    @JvmStatic
    fun roundTwo2(value: String?): String =
        (value?.toBigDecimalOrNull() ?: BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP).toPlainString()

    /**
     * 保留一位小数，如 "4.25" -> "4.3"；空或非数字为 "0.0"
     */
    @JvmStatic
    fun roundOne(value: String?): String =
        (value?.toBigDecimalOrNull() ?: BigDecimal.ZERO).setScale(1, RoundingMode.HALF_UP).toPlainString()

    /**
     * 取整数部分，如 "25.6" -> "25"
     */
    @JvmStatic
    fun integer(value: String?): String =
        (value?.toBigDecimalOrNull() ?: BigDecimal.ZERO).setScale(0, RoundingMode.DOWN).toPlainString()

    /**
     * 千位分隔，如 "12345" -> "12,345"，"1234.5" -> "1,234.5"；空为 "0"，非数字原样返回
     */
    @JvmStatic
    fun splitThree(value: String?): String {
        if (value.isNullOrEmpty()) return "0"
        // Text that is not a number, such as "12 " with a trailing space, is returned unchanged.
        val number = value.toBigDecimalOrNull() ?: return value
        // At most two decimals are kept, so "1234.567" gives "1,234.57"; the grouping and decimal
        // signs follow the default locale.
        return DecimalFormat("#,##0.##").format(number)
    }
}
