package com.melreza.wanandroid.delegate

import android.content.Context
import android.content.SharedPreferences
import com.sysavik.mudule_base.config.BaseApplication

/**
 * Preference 委托共用的 SharedPreferences
 */
fun createPres(): SharedPreferences =
    BaseApplication.mContext.getSharedPreferences("wanandroid", Context.MODE_PRIVATE)
