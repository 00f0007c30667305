/*
 * When a "local_host" value is stored, swaps each request's scheme, host and port for that value's
 * and keeps the path and query; when none is stored the request passes through unchanged.
 */
package com.melbelix.fatcoupon.config

import com.sysavik.mudule_base.utils.SpUtil2
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 更换了域名或者ip地址后，需要在这个类里面处理
 */
class BaseUrlInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val originRequestUrl = originRequest.url()
        val newRequestBuild = originRequest.newBuilder()
        val localHost = SpUtil2.instance.readString("local_host")
        if (localHost.isNullOrEmpty()) {
            return chain.proceed(originRequest)
        } else {
            val parse = HttpUrl.parse(localHost)
            //添加替换逻辑
            val newRequest = newRequestBuild
                    .url(parse?.let {
                        originRequestUrl.newBuilder().scheme(it.scheme())
                                .host(it.host())
                                .port(it.port())
                                .build()
                    } ?: originRequestUrl).build()
            return chain.proceed(newRequest)
        }
    }
}
