package com.melbelix.fatcoupon.eventBean

/**
 * 显示错误的弹窗
 */
class ShowErrorPopupBean(var type: ErrorPopupType, var errorText: String, var stackTrace: Array<StackTraceElement>?) : EventBean
