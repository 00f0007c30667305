/*
 * Holds string helpers: HTML entity decoding, regex checks for passwords, numbers, usernames and
 * emails, and date formatting. The date methods parse server times as UTC and print them in the
 * device's time zone. Both return text on failure rather than throwing: transformationTime gives
 * "Unknown" and friendly_time gives "Unknown" for a blank input or a parse error.
 */
package com.melbelix.fatcoupon.utils

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern
import kotlin.math.max

object StringUtils {

    fun htmlEscapeCharsToString(source: String): String {
        var source = source
        if (!TextUtils.isEmpty(source)) {
            // &amp; is decoded after &lt; and &gt;, so "&amp;lt;" ends as "&lt;", not "<". Only
            // one level is decoded.
            source = source.replace("&lt;".toRegex(), "<")
            source = source.replace("&gt;".toRegex(), ">")
            source = source.replace("&amp;".toRegex(), "&")
            source = source.replace("&quot;".toRegex(), "\"")
            // &copy; and &reg; are removed, not turned into symbols.
            source = source.replace("&copy;".toRegex(), "")
            source = source.replace("&yen;".toRegex(), "¥")
            source = source.replace("&divide;".toRegex(), "÷")
            source = source.replace("&times;".toRegex(), "×")
            source = source.replace("&reg;".toRegex(), "")
            source = source.replace("&sect;".toRegex(), "§")
            source = source.replace("&pound;".toRegex(), "£")
            source = source.replace("&cent;".toRegex(), "￠")
        }
        return source
    }

    /**
     * 判断密码是字母、数字和特殊符号的组合
     */
    fun isTe(str: String): Boolean {
        // The lookaheads need at least one letter, one digit and one non-word character, and no
        // whitespace, in three or more characters. For example "a1!" matches, but "a1_" fails
        // because the underscore counts as a word character.
        val p =
            Pattern.compile(
                "^"
                        + "(?=.*?[a-zA-Z])"       //- 英文字母，不区分大小写
                        + "(?=(.*[0-9])+)"        //- 数字
                        + "(?=(.*[\\d])+)"        //- 含阿拉伯数字
                        + "(?=(.*[\\W])+)"        //- 特殊符号
                        + "(?!.*\\s)"              //- 不允许空格
                        + ".{3,}" + "$"        //- 长度不小于3位
            )
        val m = p.matcher(str)
        return m.matches()
    }

    /**
     * 正则表达式（是否为float或double）
     */
    fun isDoubleOrFloat(str: String): Boolean {
        // Accepts "5.", ".5", "-3.14" and "+7". It rejects "." on its own and exponent forms such
        // as "1e5".
        return Pattern.compile("^[-\\+]?(\\d+\\.?\\d*|\\.\\d+)$").matcher(str).matches()
    }

    fun isLetterDigit(pwd: String): Boolean {
        // Allows 4 to 16 letters, digits or underscores, so "ab_1" passes and "abc" fails.
        val p = Pattern.compile("^\\w{4,16}$")
        val m = p.matcher(pwd)
        return m.matches()
    }

    fun isEmailDigit(email: String): Boolean {
        val p =
            Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")
        val m = p.matcher(email)
        return m.matches()
    }

    /**
     * An empty input returns "" before any parsing. The input is read as UTC and written in the
     * device zone, so "12:00" with pattern "HH:mm" becomes "20:00" on a UTC+8 device.
     */
    fun transformationTime(time: String, timeType: String, newTimeType: String): String {
        if (time.isEmpty()) {
            return ""
        }
        var dateString: String
        try {
            val simpleDateFormat = SimpleDateFormat(timeType, Locale.ENGLISH)
            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")

            val simpleDateFormat2 = SimpleDateFormat(newTimeType, Locale.ENGLISH)
            simpleDateFormat2.timeZone = TimeZone.getDefault()
            val date = simpleDateFormat.parse(time)
            dateString = simpleDateFormat2.format(date)
        } catch (ex: Exception) {
            dateString = "Unknown"
        }
        return dateString
    }

    /**
     * 时间戳计算
     */
    fun timeStamp(patternTime: String): String {
        val sdf = SimpleDateFormat(patternTime, Locale.ENGLISH)
        val cal = Calendar.getInstance()
        // SimpleDateFormat uses the device's default zone here. stampCurrent below does exactly
        // the same.
        return sdf.format(cal.timeInMillis)
    }

    fun stampCurrent(patternTime: String): String {
        val sdf = SimpleDateFormat(patternTime, Locale.ENGLISH)
        val cal = Calendar.getInstance()
        return sdf.format(cal.timeInMillis)
    }

    fun friendly_time(sdate: String): String {
        if (TextUtils.isEmpty(sdate)) {
            return "Unknown"
        }
        val time: String
        try {
            // The input must carry milliseconds and a literal Z, and it is parsed as UTC.
            val formatBefor = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
            formatBefor.timeZone = TimeZone.getTimeZone("UTC")
            val formatAfter = SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH)
            formatAfter.timeZone = TimeZone.getDefault()
            val cdate = formatBefor.parse(sdate)

            val nowMillis = Calendar.getInstance(Locale.ENGLISH).timeInMillis

            // Both dates are compared as local calendar days. The minute count is floored at 1, so
            // a time a few seconds old reads "1 minutes ago".
            if (formatAfter.format(nowMillis) == formatAfter.format(cdate)) {
                //今天
                val hours = ((nowMillis - cdate.time) / (60 * 60 * 1000)).toInt()
                time = if (hours == 0) {
                    ((nowMillis - cdate.time) / (60 * 1000)).coerceAtLeast(1L).toString() + " minutes ago"
                } else {
                    "$hours hours ago"
                }
                return time
            }
            // Day numbers are counted on UTC midnight boundaries, not local ones. Months are taken
            // as 30 days and years as 12 such months. For example, 45 days gives months 1, so "1
            // months ago", and 400 days gives months 13, years 1, so "1 years ago".
            val days = (nowMillis / (1000 * 60 * 60 * 24) - cdate.time / (1000 * 60 * 60 * 24)).toInt()
            val months = days / 30
            val years = months / 12
            return when {
                // This branch is reached when the local calendar days differ but the UTC day
                // numbers match, for example near local midnight.
                days == 0 -> {
                    val hours = ((nowMillis - cdate.time) / (60 * 60 * 1000)).toInt()
                    time = if (hours == 0) {
                        max((nowMillis - cdate.time) / (60 * 1000), 1L).toString() + " minutes ago"
                    } else {
                        "$hours hours ago"
                    }
                    time
                }
                days in 1..30 -> "$days days ago"
                months in 1..12 -> "$months months ago"
                years in 1..10 -> "$years years ago"
                else -> formatAfter.format(cdate)
            }
        } catch (ex: Exception) {
        }
        return "Unknown"
    }


}
