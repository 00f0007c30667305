/*
 * Shows the personal page and switches one set of views between a signed-in state (email, avatar,
 * logout button) and a signed-out state (sign-in buttons, default avatar). Several sources drive
 * that switch: the login check at the end of initView, the loginSucInfo callback, LoginEventBean
 * events delivered through EventBus, and the loginOutData result after a confirmed logout. Taps on
 * the profile row, the avatar and the collection entry first check the stored login status and
 * open the sign-in dialog when it is false. registerData merges fresh profile fields into the
 * stored user info without touching the views.
 */
package com.melbelix.fatcoupon.me

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebPolicyActivity
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.eventBean.EventBean
import com.melbelix.fatcoupon.eventBean.LoginEventBean
import com.melbelix.fatcoupon.me.dialog.LogOutDialog
import com.melbelix.fatcoupon.me.viewmodel.MineViewModel
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.glide.GlideUtil
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineContentActivity : BaseViewModelActivity<MineViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here lets login changes posted elsewhere reach loginOut, and onDestroy
        // unregisters so the bus stops holding this activity.
        EventBus.getDefault().register(this)
    }

    /**
     * MAIN mode makes the view updates below run on the UI thread even if the event is posted from
     * a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun loginOut(loginEventBean: LoginEventBean){
        // Any status other than LOG_OUT and LOG_IN leaves the screen unchanged.
        when(loginEventBean.loginStatus){
            EventBean.LOG_OUT->{
                findViewById<LinearLayout>(R.id.mine_lr_name).visibility = View.GONE
                findViewById<LinearLayout>(R.id.mine_lr_sign_btn).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mine_tv_logout).visibility = View.GONE
                findViewById<CircleImageView>(R.id.mine_iv_header).setImageResource(R.mipmap.hesd_sculpture_default)
            }
            EventBean.LOG_IN ->{
                // With no stored user, the safe calls leave the name text empty and pass a null
                // avatar to GlideUtil.
                var bean = UserLoginBiz.instance.readUserInfo()

                findViewById<TextView>(R.id.mine_tv_name).text = bean?.data?.email
                findViewById<LinearLayout>(R.id.mine_lr_name).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.mine_lr_sign_btn).visibility = View.GONE
                findViewById<TextView>(R.id.mine_tv_logout).visibility = View.VISIBLE

                GlideUtil(findViewById<CircleImageView>(R.id.mine_iv_header))
                    .loadImage(bean?.data?.avatar,R.mipmap.hesd_sculpture)
            }
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        findViewById<TextView>(R.id.mine_tv_sign_in).clickWithTrigger {
            signInDialog()
        }
        findViewById<TextView>(R.id.mine_tv_sign_up).clickWithTrigger {
            signUpDialog()
        }


        //退出登录
        findViewById<TextView>(R.id.mine_tv_logout).clickWithTrigger {
            val logOutDialog = LogOutDialog()
            // Only a true result from the dialog sends the request; false closes it with the state
            // unchanged.
            logOutDialog.callBack = { t ->
                if (t){
                    // The loading shown here is cleared in the loginOutData observer.
                    showLoading()
                    val parameters = mutableMapOf<String,Any>()
                    viewModel.getLoginOut(parameters)
                }
            }
            logOutDialog.show(supportFragmentManager,"dialog_logout")
        }

        //未登陆，点击跳转登陆页
        findViewById<LinearLayout>(R.id.mine_lr_name).clickWithTrigger {
            // The avatar click below repeats this check, so the name row and the header behave the
            // same.
            if (UserLoginBiz.instance.detectUserLoginStatus()){
                startActivity(ProfileInfoActivity::class.java)
            } else {
                signInDialog()//未登陆
            }
        }

        //未登陆，点击跳转登陆页
        findViewById<CircleImageView>(R.id.mine_iv_header).clickWithTrigger {
            if (UserLoginBiz.instance.detectUserLoginStatus()){
                startActivity(ProfileInfoActivity::class.java)
            } else {
                signInDialog()//未登陆
            }
        }

        //收藏
        findViewById<TextView>(R.id.mine_tv_collection).clickWithTrigger {
            if (UserLoginBiz.instance.detectUserLoginStatus()){
                startActivity(CollectionActivity::class.java)
            } else {
                signInDialog()//未登陆
            }
        }

        //帮助
        findViewById<TextView>(R.id.mine_tv_help).clickWithTrigger {
            val bundle = Bundle()
            // Help opens WebPolicyActivity, with the page given by the url and title bundle
            // extras.
            bundle.putString("url","https://www.deals-app.example/policy")
            bundle.putString("title","Privacy Policy")
            startActivity(WebPolicyActivity::class.java,bundle)
        }

        //关于
        findViewById<TextView>(R.id.mine_tv_about).clickWithTrigger {
            startActivity(AboutActivity::class.java)
        }

        //是否登录
        if (UserLoginBiz.instance.detectUserLoginStatus()){
            // The stored copy fills the views at once, without waiting on the getPersonalInfo
            // request started below.
            var bean = UserLoginBiz.instance.readUserInfo()
            //请求用户信息
            viewModel.getPersonalInfo()

            findViewById<TextView>(R.id.mine_tv_name).text = bean?.data?.email
            findViewById<LinearLayout>(R.id.mine_lr_name).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.mine_lr_sign_btn).visibility = View.GONE
            findViewById<TextView>(R.id.mine_tv_logout).visibility = View.VISIBLE

            GlideUtil(findViewById<CircleImageView>(R.id.mine_iv_header))
                .loadImage(bean?.data?.avatar,R.mipmap.hesd_sculpture)
        }

        // Assigned here and invoked elsewhere; a null argument leaves the views as they are, while
        // a non-null one has its data read without safe calls.
        loginSucInfo = {
            if (it != null){
                findViewById<TextView>(R.id.mine_tv_name).text = it.data.email
                findViewById<LinearLayout>(R.id.mine_lr_name).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.mine_lr_sign_btn).visibility = View.GONE
                findViewById<TextView>(R.id.mine_tv_logout).visibility = View.VISIBLE

                GlideUtil(findViewById<CircleImageView>(R.id.mine_iv_header))
                    .loadImage(it.data.avatar,R.mipmap.hesd_sculpture)
            }
        }

        // Copies seven profile fields from the response into the stored user and saves it via
        // updateSuccess; the visible name and avatar are not refreshed here, so a new avatar shows
        // only after a later LOG_IN event or a new initView.
        viewModel.registerData.observe(this){
            if (it != null){
                // Captured before the inner let because that lambda's it shadows the response.
                val newData = it.data
                val userLoginInfo = UserLoginBiz.instance.readUserInfo()
                // When no user is stored, nothing is merged or saved.
                userLoginInfo?.data?.let{
                    it.avatar = newData.avatar
                    it.followers = newData.followers
                    it.followings = newData.followings
                    it.isFollowed = newData.isFollowed
                    it.firstName = newData.firstName
                    it.country = newData.country
                    it.email = newData.email
                }
                userLoginInfo?.let {
                    UserLoginBiz.instance.updateSuccess(it)
                }

            }
        }

        //登出
        viewModel.loginOutData.observe(this){
            // Runs for null results too, so the loading from the logout confirmation always ends;
            // views and stored login change only for a non-null result.
            stopLoading()
            if (it != null){
                // Clearing the stored login makes later detectUserLoginStatus checks send taps to
                // the sign-in dialog.
                UserLoginBiz.instance.logout()

                findViewById<LinearLayout>(R.id.mine_lr_name).visibility = View.GONE
                findViewById<LinearLayout>(R.id.mine_lr_sign_btn).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mine_tv_logout).visibility = View.GONE
                findViewById<CircleImageView>(R.id.mine_iv_header).setImageResource(R.mipmap.hesd_sculpture_default)
            }
        }



    }

    override fun getLayoutId() = R.layout.frg_mine

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }
}
