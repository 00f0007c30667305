/*
 * Application base class that publishes itself through static accessors for code without a
 * Context, and starts MMKV before other code can use it.
 */
package com.sysavik.mudule_base.config

import android.app.Application
import android.content.Context
import com.tencent.mmkv.MMKV

/**
 * 基础 Application：保存全局 Context，并初始化 SpUtil / SpUtil2 所用的 MMKV
 */
open class BaseApplication : Application() {

    companion object {
        @JvmStatic
        lateinit var mContext: Context

        private lateinit var application: Application

        @JvmStatic
        fun getApplication(): Application = application
    }

    override fun onCreate() {
        super.onCreate()
        // These lateinit fields exist only after onCreate; reading them any earlier throws
        // UninitializedPropertyAccessException.
        mContext = this
        application = this
        MMKV.initialize(this)
    }
}
