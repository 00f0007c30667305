package com.melbelix.fatcoupon.config

import com.sysavik.mudule_base.config.BaseApplication
import com.sysavik.mudule_base.utils.NetWorkUtils
import java.io.IOException
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 网络请求拦截器
 * 用于缓存和没有网络的时候进行处理
 */
class HttpCacheInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // 获取request
        var request = chain.request()
        // 判断是否有网络
        if (!NetWorkUtils.isNetConnected(BaseApplication.mContext)) {
            // 无网络时，重设CacheControl.FORCE_CACHE，该模式代表只使用缓存内容
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
        }

        // 使用proceed处理request获取原始response
        val originalResponse = chain.proceed(request)

        // 当在线状态时，根据请求是否有cacheControl来决定是否对返回的response进行缓存
        if (NetWorkUtils.isNetConnected(BaseApplication.mContext)) {
            // 获取request中的cacheControl
            val cacheControl = request.cacheControl().toString()
            // Connectivity is checked again rather than reused, so the state after the call picks
            // the header. Offline, max-stale=2419200 is 28 × 86,400 seconds.
            return originalResponse.newBuilder()
                    // 替换掉响应头的cacheControl字段为原始的cacheControl字段
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build()
        } else {
            // 当处于离线状态时 设置统一的缓存策略，设置max-statle为2419200为4周
            return originalResponse.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=2419200")
                    .removeHeader("Pragma")
                    .build()
        }
    }
}
