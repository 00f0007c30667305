/*
 * Builds an account screen that switches between two layouts: a signed-out one that masks balances
 * as "****", and a signed-in one with a greeting, balances and a daily check-in button. loadData
 * reads the stored user from UserLoginBiz to pick the first layout. After that, LoginEventBean
 * events from EventBus, the loginSucInfo callback and the MineViewModel LiveData observers for
 * profile refresh, logout and check-in keep the screen current. loadData reaches views through
 * synthetic accessors, so it needs the inflated layout. onDestroyView stops both GIFs and
 * unregisters from EventBus.
 */
package com.melbelix.fatcoupon.me

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.melbelix.fatcoupon.BootPageActivity
import com.melbelix.fatcoupon.MyApplication
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebPolicyActivity
import com.melbelix.fatcoupon.base.BaseFragment
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.eventBean.EventBean
import com.melbelix.fatcoupon.eventBean.LoginEventBean
import com.melbelix.fatcoupon.me.bean.LoginInfoBean
import com.melbelix.fatcoupon.me.dialog.DeleteAccountDialog
import com.melbelix.fatcoupon.me.dialog.LogOutDialog
import com.melbelix.fatcoupon.me.viewmodel.MineViewModel
import com.melbelix.fatcoupon.price_alert.PriceAlertContentActivity
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.LogUtil
import com.sysavik.mudule_base.utils.RegixUtil
import com.sysavik.mudule_base.utils.SpUtil
import kotlinx.android.synthetic.main.frg_mine.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pl.droidsonroids.gif.GifDrawable

class MineContentFragment : BaseFragment<MineViewModel>() {
    /**
     * Animation on mine_gv_sign, played once after a successful check-in; it stays null if that
     * view's drawable is not a GifDrawable.
     */
    private var gifDrawable: GifDrawable? = null
    /**
     * Looping animation on the check-in button, played only while the user has not checked in
     * today.
     */
    private var gifDrawable2: GifDrawable? = null
    /**
     * True from the moment dailyCheckIn is requested until dailyData emits, so repeated taps send
     * one request.
     */
    private var isEnable = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this) //注册EventBus

    }

    override fun getLayoutRes() = R.layout.frg_mine

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginOut(loginEventBean: LoginEventBean) { //登录状态变化
        // LOG_OUT masks the amounts and hides the signed-in items. LOG_IN rebuilds the signed-in
        // layout from stored data. Any other status changes nothing.
        val loginStatus = loginEventBean.loginStatus
        if (loginStatus == EventBean.LOG_OUT) {
            mine_tv_point.text = "****"
            mine_tv_pending.text = "****"
            mine_tv_account.text = "****"
            mine_tv_account1.visibility = View.GONE
            mine_tv_pending1.visibility = View.GONE
            mine_tv_point1.visibility = View.GONE
            mine_lr_name.visibility = View.GONE
            mine_lr_sign_btn.visibility = View.VISIBLE
            mine_tv_logout.visibility = View.GONE
            mine_line_delete_account.visibility = View.GONE
            mine_tv_delete_account.visibility = View.GONE
            refresh_content.setEnableRefresh(false)
            mine_iv_check.visibility = View.GONE
            // The check-in button is hidden, so its looping animation is stopped as well.
            gifDrawable2?.stop()
        } else if (loginStatus == EventBean.LOG_IN) {
            val readUserInfo = UserLoginBiz.getInstance().readUserInfo()
            // With no stored user data the event is ignored and the screen keeps its current
            // layout.
            val dataBean = readUserInfo?.data ?: return
            // The greeting falls back to the email when the name is null or empty, giving "Hello
            // <email>!".
            if (dataBean.name.isNullOrEmpty())
                mine_tv_name.text = "Hello " + dataBean.email + "!"
            else
                mine_tv_name.text = "Hello " + dataBean.name + "!"
            mine_tv_account1.visibility = View.VISIBLE
            mine_tv_pending1.visibility = View.VISIBLE
            mine_tv_point1.visibility = View.VISIBLE
            mine_lr_name.visibility = View.VISIBLE
            mine_lr_sign_btn.visibility = View.GONE
            mine_tv_logout.visibility = View.VISIBLE
            mine_line_delete_account.visibility = View.VISIBLE
            mine_tv_delete_account.visibility = View.VISIBLE
            if (dataBean.isCheckInStatus) { //签到状态
                setCheckInStatus()
            } else {
                // Not yet checked in: mine_iv_check is shown, enabled and animated, and the
                // one-shot mine_gv_sign animation is hidden.
                gifDrawable2?.start()
                mine_iv_check.visibility = View.VISIBLE
                mine_gv_sign.visibility = View.GONE
                mine_iv_check.isEnabled = true
                mine_iv_check.setImageResource(R.drawable.icon_check_in_normal)
            }

            withAccount(dataBean)
            refresh_content.setEnableRefresh(true)

        }
    }

    override fun loadData() {
        super.loadData()
        // onDestroyView unregisters, but onCreate may not run again for a recreated view, so
        // registration is restored here if it is missing.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        mine_tv_sign_in.clickWithTrigger {
            signInDialog()
        }
        mine_tv_sign_up.clickWithTrigger {
            signUpDialog()
        }
        mine_tv_logout.clickWithTrigger {
            val logOutDialog = LogOutDialog()
            // The dialog reports a Boolean, and only true starts the logout request.
            logOutDialog.callBack = {
                if (it)
                    loginOutRequest()
            }
            logOutDialog.show(childFragmentManager, "dialog_logout")

        }
        mine_tv_delete_account.clickWithTrigger {
            val deleteAccountDialog = DeleteAccountDialog()
            // Confirming account deletion goes through the same loginOutRequest, so the screen
            // takes the same logout path as the logout button.
            deleteAccountDialog.callBack = {
                if (it)
                    loginOutRequest()
            }
            deleteAccountDialog.show(childFragmentManager, "dialog_delete_account")
        }
        mine_lr_coin.clickWithTrigger {
            // Every account-bound entry follows this pattern: when signed in it opens the target
            // screen, otherwise it opens the sign-in dialog instead.
            if (UserLoginBiz.getInstance().detectUserLoginStatus()) {
                val bundle = Bundle()
                // The balance label's current text is passed on as the title of the history
                // screen.
                bundle.putString("title", mine_tv_balance.text.toString())
                startActivity(TranHistoryActivity::class.java, bundle)
            } else {
                signInDialog()
            }

        }
        //编辑资料
        mine_lr_name.clickWithTrigger {
            if (UserLoginBiz.getInstance().detectUserLoginStatus()) {
                startActivity(NewEditProfileActivity::class.java)
            } else {
                signInDialog()
            }

        }
        //编辑资料
        mine_tv_profile.clickWithTrigger {
            if (UserLoginBiz.getInstance().detectUserLoginStatus()) {
                startActivity(NewEditProfileActivity::class.java)
            } else {
                signInDialog()
            }

        }
        //收藏夹
        mine_tv_collection.clickWithTrigger {
            if (UserLoginBiz.getInstance().detectUserLoginStatus()) {
                startActivity(CollectionActivity::class.java)
            } else {
                signInDialog()
            }

        }
        //优惠提醒
        mine_tv_deal_alert.clickWithTrigger {
            if (UserLoginBiz.getInstance().detectUserLoginStatus()) {
                startActivity(PriceAlertContentActivity::class.java)
            } else {
                signInDialog()
            }

        }
        //账号安全
        mine_tv_setting.clickWithTrigger {
            if (UserLoginBiz.getInstance().detectUserLoginStatus()) {
                startActivity(NewEditProfileActivity::class.java)
            } else {
                signInDialog()
            }
        }
        //政策
        mine_tv_help.clickWithTrigger {
            val bundle = Bundle()
            bundle.putString("url", "https://www.shop.example/policy")
            startActivity(WebPolicyActivity::class.java, bundle)
        }
        //关于我们
        mine_tv_about.clickWithTrigger {
            startActivity(AboutUsActivity::class.java)
        }
        //推送通知
        mine_tv_notification.clickWithTrigger {
            startActivity(PushNotificationActivity::class.java)
        }
        //wish list
        mine_tv_wish_list.clickWithTrigger {
            if (UserLoginBiz.getInstance().detectUserLoginStatus()) {
                startActivity(WishListActivity::class.java)
            } else {
                signInDialog()
            }

        }

        mine_mp.setOnItemClickListener { _, _ ->
            startActivity(PushNotificationActivity::class.java)
        }
        mine_cv_cash.clickWithTrigger {
            if (UserLoginBiz.getInstance().detectUserLoginStatus()) {
                val bundle = Bundle()
                // Opens the same history screen as mine_lr_coin, but with the coinHistory flag set
                // to false instead of a title.
                bundle.putBoolean("coinHistory",false)
                startActivity(TranHistoryActivity::class.java, bundle)
            } else {
                signInDialog()
            }
        }
        mine_cv_task.clickWithTrigger {
            startActivity(TaskListActivity::class.java)
        }
        mine_iv_invite_friend.clickWithTrigger {
            if(!UserLoginBiz.getInstance().detectUserLoginStatus()){
                signInDialog()
            }else{
                startActivity(InviteFriendActivity::class.java)
            }
        }
        //购物明细点击事件
        mine_tv_shopping.clickWithTrigger {
            if (UserLoginBiz.getInstance().detectUserLoginStatus()) {
                startActivity(ShoppingTripsActivity::class.java)
            } else {
                signInDialog()
            }
        }
        //礼品卡兑换点击事件
        mine_tv_redeem.clickWithTrigger {
            if (UserLoginBiz.getInstance().detectUserLoginStatus()) {
                startActivity(IntegralRedeemActivity::class.java)
            } else {
                signInDialog()
            }
        }

        //签到动画
        try {
            // A drawable that is not a GifDrawable, or is null, makes the cast throw. The catch
            // only logs it, and gifDrawable stays null, so later calls on it do nothing.
            gifDrawable = mine_gv_sign.drawable as GifDrawable
            // In the GIF library a loop count of 0 means endless looping, so ending the animation
            // is left to the listener below.
            gifDrawable?.setLoopCount(0)
            gifDrawable?.stop()
            gifDrawable?.addAnimationListener {
                // The listener receives the finished loop's number. At 0, the first pass has
                // completed: the checked-in icon is shown, the animation is stopped and personal
                // info is reloaded.
                if (it == 0) { //动画结束
                    setCheckInStatus()
                    gifDrawable?.stop()
                    viewModel.getPersonalInfo()
                }
            }
            gifDrawable2 = mine_iv_check.drawable as GifDrawable
            gifDrawable2?.setLoopCount(0)
        } catch (e: Exception) {
            LogUtil.eSuper("gifDrawable error " + e.message)
        }
        //签到点击
        mine_iv_check.clickWithTrigger {
            if (UserLoginBiz.getInstance().detectUserLoginStatus()) {
                // A second tap while a check-in is pending is ignored, until the dailyData
                // observer clears isEnable.
                if (!isEnable) {
                    viewModel.dailyCheckIn()
                    isEnable = true
                }
            } else {
                signInDialog()
            }


        }
        //判断是否登录
        if (UserLoginBiz.getInstance().detectUserLoginStatus() && UserLoginBiz.getInstance().readUserInfo()?.data != null) {
            // Signed in with stored data: the check-in state, greeting, balances and
            // pull-to-refresh are set up the same way as the LOG_IN event does it.
            val readUserInfo = UserLoginBiz.getInstance().readUserInfo()
            // This branch runs only with stored user data, so the listeners and observers below
            // are always set up.
            val dataBean = readUserInfo?.data ?: return
            if (dataBean.isCheckInStatus) { //签到状态
                setCheckInStatus()
            }
            if (dataBean.name.isNullOrEmpty())
                mine_tv_name.text = "Hello " + dataBean.email + "!"
            else
                mine_tv_name.text = "Hello " + dataBean.name + "!"
            mine_tv_account1.visibility = View.VISIBLE
            mine_tv_pending1.visibility = View.VISIBLE
            mine_tv_point1.visibility = View.VISIBLE
            mine_lr_name.visibility = View.VISIBLE
            mine_lr_sign_btn.visibility = View.GONE
            mine_tv_logout.visibility = View.VISIBLE
            mine_line_delete_account.visibility = View.VISIBLE
            mine_tv_delete_account.visibility = View.VISIBLE
            withAccount(dataBean)
            refresh_content.setEnableRefresh(true)
        } else {
            // Signed out: pull-to-refresh stays off and the amounts keep whatever the layout
            // shows.
            refresh_content.setEnableRefresh(false)
        }
        //监听登录成功
        loginSucInfo = {
            it?.let {
                if (it.data.name.isNullOrEmpty())
                    mine_tv_name.text = "Hello " + it.data.email + "!"
                else
                    mine_tv_name.text = "Hello " + it.data.name + "!"
                mine_tv_account1.visibility = View.VISIBLE
                mine_tv_pending1.visibility = View.VISIBLE
                mine_tv_point1.visibility = View.VISIBLE
                mine_lr_name.visibility = View.VISIBLE
                mine_lr_sign_btn.visibility = View.GONE
                mine_tv_logout.visibility = View.VISIBLE
                mine_line_delete_account.visibility = View.VISIBLE
                mine_tv_delete_account.visibility = View.VISIBLE
                mine_iv_check.visibility = View.VISIBLE
                withAccount(it.data)
            }
        }
        //个人信息刷新结果
        val registerData = viewModel.registerData
        registerData.observe(this, {
            it?.let {
                // The refreshed data replaces the data of the stored login record, and the whole
                // record is saved back through updateSuccess. With no stored record nothing is
                // saved, but the refresh still ends as successful.
                val data = it.data
                val readLoginUserInfo = UserLoginBiz.getInstance().readUserInfo()
                readLoginUserInfo?.let {
                    it.data = data
                }
                readLoginUserInfo?.let {
                    UserLoginBiz.getInstance().updateSuccess(it)
                }
                refresh_content.finishRefresh(true)
            } ?: refresh_content.finishRefresh(false)


        })
        //退出登录结果
        viewModel.loginOutData.observe(this, Observer {
            // Ends the loading indicator from loginOutRequest, whether or not a result arrived.
            stopLoading()
            it?.let {
                val currentAccessToken = AccessToken.getCurrentAccessToken()
                // The Facebook session is logged out only when a token exists and has not expired.
                if (currentAccessToken != null && !currentAccessToken.isExpired) {
                    LoginManager.getInstance().logOut() //退出登录
                }
                MyApplication.refreshData = true
                // Local session data is cleared, the signed-out layout is restored, and
                // BootPageActivity is started with the flag true.
                UserLoginBiz.getInstance().logout()
                mine_tv_point.text = "****"
                mine_tv_pending.text = "****"
                mine_tv_account.text = "****"
                mine_tv_account1.visibility = View.GONE
                mine_tv_pending1.visibility = View.GONE
                mine_tv_point1.visibility = View.GONE
                mine_lr_name.visibility = View.GONE
                mine_lr_sign_btn.visibility = View.VISIBLE
                mine_tv_logout.visibility = View.GONE
                mine_line_delete_account.visibility = View.GONE
                mine_tv_delete_account.visibility = View.GONE
                mine_iv_check.visibility = View.GONE
                BootPageActivity.start(mContext, true)
            }
        })
        // The screen only supports pull-to-refresh; each pull reloads personal info and is
        // finished by the registerData observer.
        refresh_content.setEnableLoadMore(false)
        refresh_content.setOnRefreshListener {
            viewModel.getPersonalInfo()
        }
        //每日签到
        viewModel.dailyData.observe(this, {
            // Cleared on every emission, including null, so a failed check-in can be retried.
            isEnable = false
            it?.let {
                //播放签到动画
                mine_gv_sign.visibility = View.VISIBLE
                mine_iv_check.visibility = View.GONE
                gifDrawable?.start()
            }
        })
    }

    /**
     * Pairs with stopLoading in the loginOutData observer.
     */
    private fun loginOutRequest() {
        showLoading()
        val pushRequestMap = mutableMapOf<String, Any>()
        // The value stored under "endpoint" is sent only when present. An empty or missing one
        // leaves the map empty, and logout is still requested.
        val endpoint = SpUtil.instance.readString("endpoint")
        LogUtil.eSuper("endpoint==" + endpoint)
        if (!endpoint.isNullOrEmpty()) {
            pushRequestMap["endpoint"] = endpoint
        }
        viewModel.getLoginOut(pushRequestMap)
    }

    /*
    设置用户签到状态
     */
    private fun setCheckInStatus() {
        // Shows the checked-in look: the button is disabled with a static icon, and both
        // animations on it are stopped or hidden.
        mine_gv_sign.visibility = View.GONE
        mine_iv_check.visibility = View.VISIBLE
        mine_iv_check.isEnabled = false
        mine_iv_check.setImageResource(R.mipmap.icon_have_sign)
        gifDrawable2?.stop()
    }

    /**
     * 设置美元  分  积分
     */
    private fun withAccount(loginBean: LoginInfoBean.DataBean) {
        val pending = if (loginBean.pendingPoint.isNullOrEmpty()) "0" else loginBean.pendingPoint!!
        val point =if (loginBean.point.isNullOrEmpty()) "0" else loginBean.point!!
        mine_tv_point.text = RegixUtil.splitThree(point) //现金积分
        mine_tv_pending.text = RegixUtil.splitThree(pending) //待批准钱币
        // The balance shown is RegixUtil.add of pending and point, formatted through splitThree.
        mine_tv_account.text = RegixUtil.splitThree(RegixUtil.add(pending.toDouble(), point.toDouble()).toString()) //账户余额
        //以美元结尾的账户余额
        mine_tv_account1.text = "≈ $" + RegixUtil.roundTwo(RegixUtil.div(RegixUtil.add(pending.toDouble(), point.toDouble()), 1000.0))
        mine_tv_pending1.text = "≈ $" + RegixUtil.roundTwo(RegixUtil.div(pending.toDouble(), 1000.0)) //待批准积分
        mine_tv_point1.text = "≈ $" + RegixUtil.roundTwo(RegixUtil.div(point.toDouble(), 1000.0)) //当前积分

    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // The animation is paused only for a signed-in user who has not checked in yet, matching
        // when onSupportVisible restarts it.
        if (UserLoginBiz.getInstance().detectUserLoginStatus()) {
            val readUserInfo = UserLoginBiz.getInstance().readUserInfo()
            if (readUserInfo?.data != null)
                if (!readUserInfo.data.isCheckInStatus) {
                    gifDrawable2?.stop()
                }
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (UserLoginBiz.getInstance().detectUserLoginStatus()) {
            val readUserInfo = UserLoginBiz.getInstance().readUserInfo()
            if (readUserInfo?.data != null)
                if (!readUserInfo.data.isCheckInStatus) {
                    // Restarts the looping check-in animation that onSupportInvisible paused.
                    gifDrawable2?.start()
                }
            // Every time the screen becomes visible to a signed-in user, personal info is
            // reloaded, whatever the check-in state.
            viewModel.getPersonalInfo()
        }
    }

    /**
     * Both animations are stopped before their references are dropped, and the EventBus
     * registration is released.
     */
    override fun onDestroyView() {
        gifDrawable2?.stop()
        gifDrawable?.stop()
        gifDrawable2 = null
        gifDrawable = null
        EventBus.getDefault().unregister(this) //取消注册Eventbus
        super.onDestroyView()
    }


}
