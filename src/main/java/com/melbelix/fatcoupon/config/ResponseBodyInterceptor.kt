/*
 * Reads a copy of every response body, gunzipping it when Content-Encoding says gzip, and parses
 * it as an ErrorBean. A nonzero errno is thrown as an ApiException, a null parse result shows a
 * toast, and otherwise the untouched response is returned.
 */
package com.melbelix.fatcoupon.config

import com.melbelix.fatcoupon.MyApplication
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.utils.ToastUtil
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.sysavik.mudule_base.converter.ApiException
import com.sysavik.mudule_base.network.ErrorBean
import java.io.IOException
import java.nio.charset.StandardCharsets
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import okio.GzipSource

/**
 * 返回结果的拦截器
 */
class ResponseBodyInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val responseBody = response.body()

        responseBody?.apply {
            val contentLength = contentLength()
            // request(Long.MAX_VALUE) pulls the whole body into the source's buffer without
            // consuming it; reading only clones leaves those bytes for the converter downstream.
            val source = source().apply { request(Long.MAX_VALUE) }
            var buffer = source.buffer()
            if ("gzip".equals(response.headers()["Content-Encoding"], ignoreCase = true)) {
                GzipSource(buffer.clone()).use {
                    buffer = Buffer().apply { writeAll(it) }
                }
            }
            val charset = contentType()?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
            // An unknown length is -1, not 0, so such bodies are parsed too; only a declared empty
            // body is skipped.
            if (contentLength != 0L) {
                //这里去解析返回的message,
                val bodyText = buffer.clone().readString(charset)
                //主要是客户端和服务端约定好状态码，才能使用，如果没有商量后，会导致异常
                val errorBean = try {
                    // Gson reports malformed text as JsonSyntaxException, a subclass of
                    // JsonParseException, so a non-JSON body fails the call as an IOException.
                    Gson().fromJson(bodyText,ErrorBean::class.java)
                } catch (e: JsonParseException) {
                    throw IOException(e)
                }
                if (errorBean != null) {
                    //处理异常
                    if (errorBean.errno != 0) {
                        throw ApiException(errorBean.errno, errorBean.errmsg)
                    }
                } else {
                    //需要国际化的提示
                    ToastUtil.showShort(MyApplication.mContext.getString(R.string.network_request_message))
                }
            }
        }
        return response
    }
}
