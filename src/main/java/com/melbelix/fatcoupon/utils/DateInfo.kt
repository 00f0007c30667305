package com.melbelix.fatcoupon.utils

/**
 * 日历格子：day 为空表示月初前的空白格（month 也为空，日子格的 month 为 yyyy-MM），isSelected 为标记的日子
 */
data class DateInfo(var day: String = "", var isSelected: Boolean = false, var month: String? = null)
