/*
 * Final guide screen with OK and No hotspots. Both buttons store "fat_guide" as true through
 * SpUtil. OK first checks whether notifications are enabled and, if not, opens the system
 * notification settings while staying on this screen. Otherwise each button starts MainActivity
 * only when none exists yet, then finishes. Tapping the image flashes both hotspots together.
 */
package com.melbelix.fatcoupon

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.app.NotificationManagerCompat

import com.melbelix.fatcoupon.base.BaseActivity
import com.sysavik.mudule_base.utils.SpUtil
import com.sysavik.mudule_base.utils.SystemUtil

class NewGuide07Activity : BaseActivity() {


    @SuppressLint("ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)



        findViewById<ImageView>(R.id.guide_pv).setOnClickListener {
            findViewById<View>(R.id.guide_view_ok).setBackgroundResource(R.drawable.selector_guide_press01)
            findViewById<View>(R.id.guide_view_ok).alpha = 0.2F
            findViewById<View>(R.id.guide_view_no).setBackgroundResource(R.drawable.selector_guide_press01)
            findViewById<View>(R.id.guide_view_no).alpha = 0.2F
            // A single delayed runnable, posted on the OK view, resets both hotspots after 200 ms.
            findViewById<View>(R.id.guide_view_ok).postDelayed(Runnable {
                findViewById<View>(R.id.guide_view_ok).setBackgroundResource(0)
                findViewById<View>(R.id.guide_view_ok).alpha = 0F
                findViewById<View>(R.id.guide_view_no).setBackgroundResource(0)
                findViewById<View>(R.id.guide_view_no).alpha = 0F
            },200)


        }

        findViewById<View>(R.id.guide_view_ok).setOnClickListener {
            // The flag is saved before the notification check, so it is stored whether or not
            // settings is opened.
            SpUtil.getInstance().commit("fat_guide", true)
            if (!isNotificationEnabled()) {
                // The activity is not finished on this path. After returning from settings the
                // user is back here and must tap OK again to leave.
                openNotification()
            } else {
                // The existence check keeps a second MainActivity from being started when one is
                // already present.
                if(!SystemUtil.isExistMainActivity(mContext, MainActivity::class.java)){
                    MainActivity.startInstance(mContext)
                }
                finish()
            }
        }

        findViewById<View>(R.id.guide_view_no).setOnClickListener {
            SpUtil.getInstance().commit("fat_guide", true)
            if(!SystemUtil.isExistMainActivity(mContext, MainActivity::class.java)){
                MainActivity.startInstance(mContext)
            }
            finish()
        }




    }


    /**
     * Any exception counts as disabled, which sends the OK button to the settings screen.
     */
    private fun isNotificationEnabled(): Boolean {
        return try {
            NotificationManagerCompat.from(mContext).areNotificationsEnabled()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun openNotification() {
        val intent = Intent()

        // API 26 and up pass the package under the "android.provider.extra.APP_PACKAGE" key. API
        // 21 to 25 use "app_package" and "app_uid". Below 21 the code falls back to the app
        // details screen, addressed by a package URI.
        if (Build.VERSION.SDK_INT >= 26) {
            // android 8.0引导
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
        } else if (Build.VERSION.SDK_INT >= 21) {
            // android 5.0-7.0
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
        } else {
            // 其他
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", packageName, null)
        }
        // The flag is set after the branches, so every API level launches settings with NEW_TASK.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.act_new_guide07
    }









}
