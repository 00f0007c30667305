package com.melbelix.fatcoupon.eventBean

//错误弹窗类型
enum class ErrorPopupType {
    /**
     * 异常
     */
    EXCEPTION,

    /**
     * 已处理的错误
     */
    HANDLED_ERROR,
}
