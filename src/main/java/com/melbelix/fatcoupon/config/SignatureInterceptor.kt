/*
 * Copies each request's headers and, when UserLoginBiz reports a signed-in user with a non-null
 * token, adds that token as the authorization header.
 */
package com.melbelix.fatcoupon.config

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class SignatureInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = request.newBuilder()
        val headerBuilder = request.headers().newBuilder()


        //已登录时添加token
        if (UserLoginBiz.getInstance().detectUserLoginStatus()) {
            val readUserInfo = UserLoginBiz.getInstance().readUserInfo()
            // add appends rather than replaces, so an existing authorization header stays and a
            // second is added.
            readUserInfo?.token?.let { headerBuilder.add("authorization", it) }
        }


        newRequest.headers(headerBuilder.build())
        return chain.proceed(newRequest.build())
    }
}
