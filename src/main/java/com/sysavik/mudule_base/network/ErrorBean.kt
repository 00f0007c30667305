package com.sysavik.mudule_base.network

/**
 * 每个返回里的错误码和错误信息，errno 为 0 表示成功
 */
class ErrorBean(var errno: Int = 0, var errmsg: String = "")
