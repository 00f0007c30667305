/*
 * Small Android helpers: screen size from the application context's display metrics, the app's
 * version name, a check for an activity among running tasks, a hit test that decides whether a
 * touch leaves an EditText, and Base64 image decoding.
 */
package com.sysavik.mudule_base.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.sysavik.mudule_base.config.BaseApplication

object SystemUtil {

    @JvmStatic
    fun getScreenWidth(): Int = BaseApplication.mContext.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = BaseApplication.mContext.resources.displayMetrics.heightPixels

    /**
     * 当前应用的版本名，读不到时为空串
     */
    @JvmStatic
    fun getLocalVersionName(context: Context): String {
        return try {
            // A missing package and a null versionName both give an empty string.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 该 Activity 是否已在任务栈中
     */
    @JvmStatic
    fun isExistMainActivity(context: Context, activity: Class<*>): Boolean {
        val intent = Intent(context, activity)
        // If no activity matches the intent, the class is not declared, so it cannot be in any
        // task.
        val cmpName = intent.resolveActivity(context.packageManager) ?: return false
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        @Suppress("DEPRECATION")
        for (taskInfo in am.getRunningTasks(10)) {
            if (taskInfo.baseActivity == cmpName) {
                return true
            }
        }
        return false
    }

    /**
     * 点击位置不在当前输入框内时返回 true（应收起键盘）
     */
    @JvmStatic
    fun isShouldHideInput(v: View, event: MotionEvent): Boolean {
        if (v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.height
            val right = left + v.width
            // The strict comparisons make a touch exactly on the view's edge count as outside. A
            // view that is not an EditText always gives false.
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    /**
     * Base64 图片（可带 data:image/...;base64, 前缀）转 Bitmap，解不出时为 null
     */
    @JvmStatic
    fun stringToBitmap(string: String?): Bitmap? {
        if (string.isNullOrEmpty()) return null
        return try {
            // substringAfter returns the whole string when the marker is absent, so bare Base64
            // works as well as a data URI.
            val data = string.substringAfter("base64,")
            val bytes = Base64.decode(data, Base64.DEFAULT)
            // Malformed Base64 throws and is caught. Bytes that are not an image make
            // decodeByteArray return null.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
