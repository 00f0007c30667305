/*
 * Sets up app-wide services at startup, but only in the main process. onCreate compares the name
 * read from /proc/<pid>/cmdline with the package name and skips all setup in any other process; an
 * unreadable name counts as the main process. In the main process it configures Twitter, AutoSize,
 * the greenDAO session, toasts, the default refresh header and footer, and Facebook app events.
 * The companion object holds mutable global state for the rest of the app.
 */
package com.melbelix.fatcoupon

import android.content.Context
import android.os.Process
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.multidex.MultiDex
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsLogger
import com.melbelix.fatcoupon.greendao.DaoMaster
import com.melbelix.fatcoupon.greendao.DaoSession
import com.hjq.toast.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.sysavik.mudule_base.config.BaseApplication
import com.twitter.sdk.android.core.DefaultLogger
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import me.jessyan.autosize.AutoSizeConfig

class MyApplication : BaseApplication() {
    /**
     * Stays null in other processes because setupDataBase runs only in the main process, so
     * callers of getDaoSession must handle null.
     */
    private var mDaoSession: DaoSession? = null

    companion object {
        var storeSort: String = "Popular"
        var searchContent: String? = null
        public var refreshData = false
        public var isRequest = false
        /**
         * Assigned first in onCreate; because it is lateinit, reading it before that throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var mContext: Context
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)

        // Installed here rather than in onCreate because classes from secondary dex files can be
        // needed before onCreate runs.
        MultiDex.install(this);
    }

    override fun onCreate() {
        super.onCreate()
        mContext = this
        val packageName = applicationContext.packageName
        val processName = getProcessName(Process.myPid())
        // A null name means /proc could not be read; it is treated as the main process so setup
        // still happens.
        if (processName == null || processName == packageName) {
            val config = TwitterConfig.Builder(this)
                .logger(DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(
                    TwitterAuthConfig(
                        getString(R.string.twitter_app_id),
                        getString(R.string.twitter_secret)
                    )
                )
                .debug(false)
                .build()
            Twitter.initialize(config)

            // Keeps the system font-size setting from changing AutoSize's scaled sizes.
            AutoSizeConfig.getInstance().setExcludeFontScale(true);

            setupDataBase()

            ToastUtils.init(this)

            initSmartRefreshLayout()

            AppEventsLogger.activateApp(this);

            if (BuildConfig.BUILD_TYPE != "debug") {
                //设置debug模式
                FacebookSdk.setIsDebugEnabled(true)
                FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
            }
        }
    }

    private fun setupDataBase() {
        // green dao
        val helper = DaoMaster.DevOpenHelper(this, "fatcoupon_db")
        // Opening the writable database creates fatcoupon_db on first use; greenDAO's
        // DevOpenHelper drops and recreates all tables when the schema version rises.
        val db = helper.writableDb
        mDaoSession = DaoMaster(db).newSession()
    }

    fun getDaoSession() = mDaoSession

    private fun initSmartRefreshLayout() {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator{
                context: Context, layout: RefreshLayout ->
            layout.setPrimaryColorsId(R.color.white, R.color.black)//全局设置主题颜色
            // Runs for each SmartRefreshLayout without its own header, so these settings become
            // global defaults: white and black primary colors, and no load-more when the content
            // is shorter than the view.
            layout.setEnableLoadMoreWhenContentNotFull(false)
            ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate)
                .setDrawableArrowSize(18f)//箭头
                .setDrawableMarginRight(16f)//右边间距
                .setDrawableProgressSize(18f)//旋转图标大小
                .setEnableLastTime(false)//最后更新时间
                .setFinishDuration(500)//完成延迟
                .setTextSizeTitle(16f)//字体大小
                .setPrimaryColor(ContextCompat.getColor(context, R.color.white))
                .setAccentColor(ContextCompat.getColor(context, R.color.black))
        }
       //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator{
                // Ignores the layout and builds a translating footer with the same sizes and
                // colors as the header.
                context: Context, _: RefreshLayout ->
            ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate)//指定为经典Footer，默认是 BallPulseFooter
                .setDrawableArrowSize(18f)//箭头
                .setDrawableMarginRight(16f)//右边间距
                .setDrawableProgressSize(18f)//旋转图标大小
                .setFinishDuration(500)//完成延迟
                .setTextSizeTitle(16f)//字体大小
                .setPrimaryColor(ContextCompat.getColor(context,R.color.white))
                .setAccentColor(ContextCompat.getColor(context,R.color.black))
        }
    }

    /**
     * The cmdline file holds NUL-separated arguments, so trimming every character up to a space
     * strips the NUL padding. For example, "com.melbelix.fatcoupon" followed by NULs becomes the
     * bare package name. Any failure is printed and returns null, and the reader is closed in
     * finally either way.
     */
    private fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        }
        return null
    }

}
