/*
 * Shows the about-us menu, with one click handler per row. The contact row opens a web page, and
 * the deals row closes this screen and posts an event on the default EventBus. The coins row
 * checks the login state first, and the tutorial row starts BootPageActivity.
 */
package com.melbelix.fatcoupon.me

import android.graphics.Paint
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.melbelix.fatcoupon.BootPageActivity
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebPolicyActivity
import com.melbelix.fatcoupon.base.BaseActivity
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.eventBean.EventBean
import com.melbelix.fatcoupon.eventBean.LoginEventBean
import com.sysavik.mudule_base.extend.clickWithTrigger
import org.greenrobot.eventbus.EventBus

class AboutUsActivity: BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.act_about_us
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger { finish() }
        // Assigning the flags replaces any paint flags already set, leaving only the underline
        // flag.
        findViewById<TextView>(R.id.about_tv_fb).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.about_tv_fb).clickWithTrigger {
            // The URL and the title travel to WebPolicyActivity in the bundle under the keys "url"
            // and "title".
            val bundle = Bundle()
            bundle.putString("url", "https://shop-deals.example/contact")
            bundle.putString("title", "Contact Us")
            startActivity(WebPolicyActivity::class.java, bundle)
        }
        findViewById<TextView>(R.id.about_tv_deal).clickWithTrigger {
            // The screen finishes before the event is posted, so only subscribers outside this
            // activity act on GO_DEALS.
            finish()
            EventBus.getDefault().post(LoginEventBean(EventBean.GO_DEALS))
        }
        findViewById<TextView>(R.id.about_tv_coins).clickWithTrigger {
            // Logged-in users go straight to IntegralActivity, and all other users get the sign-in
            // dialog from BaseActivity instead.
            if (UserLoginBiz.instance.detectUserLoginStatus()){
                startActivity(IntegralActivity::class.java)
            }else{
                signInDialog()
            }
        }
        findViewById<TextView>(R.id.about_tv_tutorial).clickWithTrigger { startActivity(BootPageActivity::class.java) }
    }

}
