package com.sysavik.mudule_base.network

/**
 * 网络请求实体类 基类
 *
 */
data class BaseBean<T>(
    var errno: Int = 0,
    var errmsg: String = "",
    var data: T
)
