/*
 * Reports whether the system's active network is connected.
 */
package com.sysavik.mudule_base.utils

import android.content.Context
import android.net.ConnectivityManager

object NetWorkUtils {
    /**
     * 当前是否有可用网络连接
     */
    @JvmStatic
    fun isNetConnected(context: Context): Boolean {
        // A missing connectivity service or no active network both count as not connected.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        @Suppress("DEPRECATION")
        val info = cm?.activeNetworkInfo
        @Suppress("DEPRECATION")
        return info != null && info.isConnected
    }
}
