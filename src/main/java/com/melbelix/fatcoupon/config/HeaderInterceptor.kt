/*
 * Adds fixed headers to every request passing through, then sends it on.
 */
package com.melbelix.fatcoupon.config

import com.melbelix.fatcoupon.BuildConfig
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 公共请求头：JSON 接口、平台和版本号
 */
class HeaderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any earlier value of the same name; version is "1.0.0" in this build.
        val request = chain.request().newBuilder()
            .header("Accept", "application/json")
            .header("platform", "android")
            .header("version", BuildConfig.VERSION_NAME)
            .build()
        return chain.proceed(request)
    }
}
