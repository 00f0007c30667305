/*
 * Splash screen that waits two seconds and then routes by login status. Logged-in users go to
 * MainActivity, and everyone else gets BootPageActivity with Login1Activity on top. The pending
 * job is cancelled in onDestroy so a closed splash never launches anything.
 */
package com.melbelix.fatcoupon

import android.content.Intent
import android.os.Bundle
import com.melbelix.fatcoupon.base.BaseActivity
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.me.Login1Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WelcomeActivity:BaseActivity() {

    private var timeJob: Job? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Runs on the main thread so the activity can be started and finished directly after the
        // delay.
        timeJob = GlobalScope.launch(Dispatchers.Main) {
            delay(2000)
            if (UserLoginBiz.getInstance().detectUserLoginStatus()) {
                MainActivity.startInstance(mContext)
                finish()
            } else {
                // The last intent ends up on top, so the login screen shows first and pressing
                // back reveals BootPageActivity.
                startActivities(arrayOf(
                    Intent(mContext, BootPageActivity::class.java),
                    Intent(mContext, Login1Activity::class.java)
                ))
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_welcome
    }

    override fun onDestroy() {
        timeJob?.cancel()
        timeJob = null
        super.onDestroy()
    }

}
