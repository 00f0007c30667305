/*
 * Builds one shared Retrofit ApiService on first use and hands it out through apiService or
 * getApiService(). Its OkHttp client adds a disk cache, timeouts and a chain of interceptors that
 * rewrite the host, set headers, check response bodies for error codes, log in debug builds and
 * attach the login token.
 */
package com.melbelix.fatcoupon.config

import com.melbelix.fatcoupon.BuildConfig
import com.sysavik.mudule_base.config.BaseApplication
import com.sysavik.mudule_base.converter.GsonConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object Api {
    /**
     * Renames the property getter on the JVM, because its default name getApiService would clash
     * with the function below; both return the same instance.
     */
    @get:JvmName("apiServiceLazy")
    val apiService by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { buildApi() }

    fun getApiService() = apiService

    private fun buildApi() = Retrofit.Builder()
        .baseUrl(ApiConstant.APP_DEFAULT_DOMAIN)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(okHttpClient)
        .build()
        .create(ApiService::class.java)

    /**
     * SYNCHRONIZED means the client is built at most once even if several threads reach it
     * together, so every call shares one connection pool and one cache.
     */
    private val okHttpClient by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        buildOkHttp()
    }

    private fun buildOkHttp(): OkHttpClient {
        //setLevel用来设置日志打印级别，共包括四种类型：
        //NONE：不打印log
        //BASIC：只打印请求首行和响应首行
        //HEADERS：打印请求和响应的所有Header
        //BODY：所有数据全部打印
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY

        // 设置缓存路径，设置缓存的大小 100M
        val cacheDirectory = File(BaseApplication.mContext.externalCacheDir.toString() + "/fat/" + " /cache/");
        // 100L keeps the product a Long: 100 × 1024 × 1024 = 104,857,600 bytes.
        val cache = Cache(cacheDirectory, 100L * 1024 * 1024);
        return OkHttpClient.Builder().apply {
            writeTimeout(20, TimeUnit.SECONDS)
            readTimeout(20, TimeUnit.SECONDS)
            connectTimeout(15, TimeUnit.SECONDS)
            //添加网络请求拦截器
            addNetworkInterceptor(HttpCacheInterceptor())
            // Sends every request to the "local_host" setting when one is stored.
            addInterceptor(BaseUrlInterceptor())
            // Application interceptors run in the order added on the way out and in reverse on the
            // way back, so in debug builds a failing response is logged before
            // ResponseBodyInterceptor throws on it.
            addInterceptor(HeaderInterceptor())
            addInterceptor(ResponseBodyInterceptor())
            if (BuildConfig.BUILD_TYPE == "debug") {
                addInterceptor(logging)
            }
            addInterceptor(SignatureInterceptor())
            cache(cache)
            HttpsUtils.getSslSocketFactory().run {
                sslSocketFactory(this.sSLSocketFactory, this.trustManager)
            }
            hostnameVerifier(HttpsUtils.SafeHostnameVerifier())
        }.build()
    }
}
