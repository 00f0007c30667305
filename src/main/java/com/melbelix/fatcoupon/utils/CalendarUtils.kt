/*
 * Builds a Sunday-first month grid of DateInfo cells for a yyyy-MM-dd date.
 */
package com.melbelix.fatcoupon.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object CalendarUtils {

    /**
     * 按周日开头排出 date（yyyy-MM-dd）所在月份：先补齐 1 号前的空白格，再是 1..月末，date 当天为选中
     */
    @JvmStatic
    fun getMonthMap(date: String): MutableList<DateInfo> {
        val cal = Calendar.getInstance()
        // A parse failure is swallowed and cal keeps the current time, so the grid then shows the
        // current month with today selected.
        try {
            SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date)?.let { cal.time = it }
        } catch (e: ParseException) {
        }
        // Read before cal moves to day 1. For 2024-02-15, today is 15 and days is 29.
        val today = cal.get(Calendar.DAY_OF_MONTH)
        val days = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
        cal.set(Calendar.DAY_OF_MONTH, 1)
        // Calendar.SUNDAY is 1, so a month whose first day is a Wednesday (4) gets 3 blank cells,
        // and a month starting on Sunday gets none.
        val blanks = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        val list = mutableListOf<DateInfo>()
        repeat(blanks) { list.add(DateInfo()) }
        for (day in 1..days) {
            // cal now sits on day 1 of the same month, so every day cell carries the same yyyy-MM
            // string.
            list.add(DateInfo(day.toString(), day == today, SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(cal.time)))
        }
        return list
    }
}
