package com.sysavik.mudule_base.converter

import java.io.IOException

/**
 * 服务端返回 errno != 0 时抛出；IOException 才能从 OkHttp 拦截器里抛出并交给 onError
 */
class ApiException(val code: Int, val msg: String) : IOException(msg)
