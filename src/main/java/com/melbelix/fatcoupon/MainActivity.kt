/*
 * Hosts a four-tab main screen that swaps the Home, Deals, Stores and Account fragments through a
 * bottom bar, then runs startup work once the main thread is first idle. Extras passed by
 * startInstance decide whether a logged-out user is sent to the login screen, and the
 * register_login code can fetch the profile or jump to a tab. The idle task also uploads a push
 * token, requests version info and calls active through MainViewModel, whose LiveData results open
 * the favorites and update dialogs. While the user scrolls, a floating button slides partly
 * off-screen, and it slides back one second after the finger lifts: a Timer posts an EventBus
 * event, which is handled on the main thread. The selected tab is saved and restored across
 * recreation, and EventBus, the timer and the result launcher are released in onDestroy.
 */
package com.melbelix.fatcoupon

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import com.chaychan.library.BottomBarItem
import com.melbelix.fatcoupon.base.BackMainFragment
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.deals.DealsFragment
import com.melbelix.fatcoupon.eventBean.EventBean
import com.melbelix.fatcoupon.eventBean.LoginEventBean
import com.melbelix.fatcoupon.home.HomeFragment
import com.melbelix.fatcoupon.home.bean.UpdateVersionBean
import com.melbelix.fatcoupon.home.dialog.PrivacyPolicyDialog
import com.melbelix.fatcoupon.home.dialog.SelectFavoritesDialog
import com.melbelix.fatcoupon.home.dialog.UpdateVersionDialog
import com.melbelix.fatcoupon.home.viewmodel.MainViewModel
import com.melbelix.fatcoupon.me.Login1Activity
import com.melbelix.fatcoupon.me.MineFragment
import com.melbelix.fatcoupon.me.TaskListActivity
import com.melbelix.fatcoupon.stores.StoresFragment
import com.melbelix.fatcoupon.widget.SoftKeyBoardListener
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.LogUtil
import com.sysavik.mudule_base.utils.SpUtil
import com.sysavik.mudule_base.utils.SpUtil2
import com.sysavik.mudule_base.utils.SystemUtil
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import kotlinx.android.synthetic.main.activity_main.*
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseViewModelActivity<MainViewModel>(), BackMainFragment.OnBackToFirstListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }
    /**
     * Holds the tab fragments in bottom-bar order, so index 0..3 must match the Home, Deals,
     * Stores and Account items added in initView.
     */
    private val mFragments: MutableList<SupportFragment> = ArrayList(4)
    /**
     * Used only to carry the current tab through onSaveInstanceState and onRestoreInstanceState.
     */
    private var index = 0
    /**
     * The tab left most recently, updated by the bottom-bar listener so that a restore can hide
     * the right fragment.
     */
    private var previousPosition = 0
    /**
     * Read from the register_login extra with a default of 0; the idle task acts on the values 1,
     * 11 and 22.
     */
    private var registerLogin = 0
    private lateinit var resultLauncher:ActivityResultLauncher<Intent>
    /**
     * 显示悬浮按钮
     */
    private var isShowFloatImage = true

    /**
     * Receives the result of the store page that rateNow launches through resultLauncher; no
     * branch performs any action.
     */
    private val launcherCallback = ActivityResultCallback<ActivityResult> {
        when (it.resultCode) {
            Activity.RESULT_OK -> {
            }
        }
    }

    /**
     * At most one pending reshow of the floating button; each finger lift cancels and replaces it.
     */
    private var timer:Timer?=null

    /**
     * Y position of the previous touch event, so every move is measured against the last event
     * rather than the gesture start.
     */
    private var startY = 0

    /**
     * How far the floating button slides when hidden, set once after its first layout; until then
     * it is 0 and a hide moves nothing.
     */
    private var moveDistance = 0

    /**
     * Time of the last finger lift that scheduled a reshow, used to cancel that reshow if a new
     * touch starts within one second.
     */
    private var upTime:Long = 0

    companion object {
        /**
         * Each overload sets CLEAR_TASK with NEW_TASK, so MainActivity starts as the root of a
         * fresh task and the earlier activities are cleared; the overloads with extras also
         * trigger the login check in initView.
         */
        fun startInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }

        fun startInstance(mContext: Context, register_login: Int) {
            val intent = Intent(mContext, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val mBundle = Bundle()
            mBundle.putInt("register_login", register_login)
            intent.putExtras(mBundle)
            mContext.startActivity(intent)
        }

        fun startInstance(mContext: Context, isLogin: Boolean) {
            val intent = Intent(mContext, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val mBundle = Bundle()
            mBundle.putBoolean("isLogin", isLogin)
            intent.putExtras(mBundle)
            mContext.startActivity(intent)
        }

        /**
         * Only register_login is read in this activity; the type, id and storeId extras still
         * count as extras, so the login check runs for them too.
         */
        fun startInstance(mContext: Context, type: String?, id: String?, storeId: String?) {
            val intent = Intent(mContext, MainActivity::class.java)
            val mBundle = Bundle()
            mBundle.putString("type", type)
            mBundle.putString("id", id)
            mBundle.putString("storeId", storeId)
            intent.putExtras(mBundle)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        }
    }

    override fun initStatusBar() {
        super.initStatusBar()
        // Enables keyboard handling on the base class's immersionBar and keeps the soft input
        // hidden when the window opens.
        immersionBar?.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)?.init()
    }

    /**
     * ThreadMode.MAIN matters because FloatTask posts UPDATE_SUSPENSION from the Timer's
     * background thread, and the show animation must run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshStore(loginEventBean: LoginEventBean) {
        // Both branches hide the tab currently shown (GO_STORES / GO_DEALS come from Home and Account).
        if (loginEventBean.loginStatus == EventBean.GO_STORES) {
            // The 300 ms delay posts the tab switch to the bottom bar's queue instead of running
            // it inside the event callback.
            main_bottomBar.postDelayed({
                showHideFragment(mFragments[2], mFragments[main_bottomBar.currentItem])
                main_bottomBar.currentItem = 2
            }, 300)
        } else if (loginEventBean.loginStatus == EventBean.GO_DEALS) {
            main_bottomBar.postDelayed({
                showHideFragment(mFragments[1], mFragments[main_bottomBar.currentItem])
                main_bottomBar.currentItem = 1
            }, 300)
        }else if(loginEventBean.loginStatus == EventBean.UPDATE_SUSPENSION){
            // Slides the floating button back by the same moveDistance that hideFloatImage used.
            showFloatImage(moveDistance)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        EventBus.getDefault().register(this)
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),launcherCallback)
        // A null result means a fresh start, so new fragments are created; otherwise the fragment
        // manager has restored them, and the existing instances are reused to avoid stacking
        // duplicates.
        val topFragment = findFragment(HomeFragment::class.java)
        if (topFragment == null) {
            mFragments.add(HomeFragment())
            mFragments.add(DealsFragment())
            mFragments.add(StoresFragment())
            mFragments.add(MineFragment())
            // Loads all four fragments into the container at once and shows position 0 (Home).
            loadMultipleRootFragment(R.id.main_fl_content, 0, mFragments[0], mFragments[1], mFragments[2], mFragments[3])
        } else {
            mFragments.add(topFragment)
            mFragments.add(findFragment(DealsFragment::class.java))
            mFragments.add(findFragment(StoresFragment::class.java))
            mFragments.add(findFragment(MineFragment::class.java))
        }
        val titles = arrayOf("Home", "Deals", "Stores", "Account")
        val selectedIcons = intArrayOf(
                R.mipmap.home_selected,
                R.mipmap.deals_selected,
                R.mipmap.stores_selected,
                R.mipmap.me_selected
        )
        val defaultIcons = intArrayOf(
                R.mipmap.home_default,
                R.mipmap.deals_default,
                R.mipmap.stores_default,
                R.mipmap.me_default
        )
        for (i in titles.indices) {
            main_bottomBar.addItem(BottomBarItem.Builder(this)
                    .titleTextSize(12)
                    .titleTextBold(false)
                    .titleNormalColor(R.color.FF969899)
                    .unreadTextColor(R.color.white)
                    .titleSelectedColor(R.color.FFF54E51)
                    .unreadNumThreshold(99)
                    .iconHeight(DensityUtil.dp2px(29f))
                    .iconWidth(DensityUtil.dp2px(29f))
                    .create(defaultIcons[i], selectedIcons[i], titles[i]))
        }

        // Shows the new tab and hides the old one; the floating button appears on tabs 0-2 and is
        // removed on tab 3, which is also the tab where dispatchTouchEvent skips its tracking.
        main_bottomBar.setOnItemSelectedListener { _, oldPosition, newPosition ->
            previousPosition = oldPosition
            showHideFragment(mFragments[newPosition], mFragments[oldPosition])
            if(newPosition==0||newPosition==1||newPosition==2){
                main_iv_btn.visibility = View.VISIBLE
            }else{
                main_iv_btn.visibility = View.GONE
            }
        }

        val bundle = intent?.extras
        // Any extras at all trigger the login check; a logged-out user is sent to Login1Activity
        // in a new cleared task, and the early return skips the privacy dialog, the idle task and
        // the button setup.
        if (bundle != null) {
            registerLogin = bundle.getInt("register_login", 0)
            if(!UserLoginBiz.getInstance().detectUserLoginStatus()){
                val intent = Intent(mContext, Login1Activity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent)
                return
            }
        }

        // Shown until accepted once: declining finishes the activity, and accepting stores
        // privacy_policy=true so the dialog is not shown again.
        if (!SpUtil.getInstance().readBoolean("privacy_policy", false)) {
            val privacyPolicyDialog = PrivacyPolicyDialog()
            privacyPolicyDialog.callBack = {
                if (!it)
                    finish()
                else
                    SpUtil.getInstance().commit("privacy_policy", true)
            }
            privacyPolicyDialog.show(supportFragmentManager, "privacy_policy")
        }

        // Deferring this block to the first idle moment keeps the startup network calls and
        // observers out of the first frame; returning false at the end removes the handler, so it
        // runs once.
        Looper.myQueue().addIdleHandler {
            SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {
                    // The bottom bar and the floating button are hidden while the keyboard is
                    // open; on close the button comes back only if the Account tab (3) is not
                    // selected.
                    main_bottomBar_cv.visibility = View.GONE
                    main_iv_btn.visibility = View.GONE
                }

                override fun keyBoardHide(height: Int) {
                    main_bottomBar_cv.visibility = View.VISIBLE
                    if (main_bottomBar.currentItem != 3) {
                        main_iv_btn.visibility = View.VISIBLE
                    }
                }
            })

            // Code 1 fetches personal info, while 11 and 22 switch from Home (0) to Deals (1) or
            // Stores (2) after 300 ms; any other value does nothing.
            when (registerLogin) {
                1 -> viewModel.getPersonalInfo()
                11 -> {
                    main_bottomBar.postDelayed({
                        showHideFragment(mFragments[1], mFragments[0])
                        main_bottomBar.currentItem = 1
                    }, 300)
                }
                22 -> {
                    main_bottomBar.postDelayed({
                        showHideFragment(mFragments[2], mFragments[0])
                        main_bottomBar.currentItem = 2
                    }, 300)
                }
            }

            // A push token is requested only when none is stored under "token" and Play services
            // report SUCCESS; an empty Firebase token is logged but not uploaded.
            val token = SpUtil.getInstance().readString("token")
            if (token.isNullOrEmpty()) {
                if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext) == ConnectionResult.SUCCESS) {
                    FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(OnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            LogUtil.eSuper("tokenFail getInstanceId failed " + task.exception)
                            return@OnCompleteListener
                        }
                        // Get new Instance ID token
                        val mToken = task.result?.token
                        LogUtil.eSuper("通知tokens" + mToken + "==")
                        if (!mToken.isNullOrEmpty()) {
                            viewModel.uploadToken(mToken)
                        }
                    })
                } else {
                    LogUtil.eSuper("not google service")
                }
            }

            // Release builds send the local version name with a "v" prefix, e.g. 1.2.3 becomes
            // "v1.2.3"; debug builds skip the check.
            if (BuildConfig.BUILD_TYPE != "debug") {
                viewModel.getUpdateVersion("v" + SystemUtil.getLocalVersionName(mContext))
            }

            // A null ANDROID_ID or user token is replaced with an empty string before calling
            // active.
            var androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

            if (UserLoginBiz.getInstance().detectUserLoginStatus()) {
                viewModel.active(UserLoginBiz.getInstance().readUserInfo()?.token
                    ?: "", androidId ?: "")
            } else {
                viewModel.active("", androidId ?: "")
            }

            // Opens the favorites picker when the returned user has no categories, whether the
            // list is null or empty.
            viewModel.registerData.observe(this, Observer {
                if (it != null) {
                    if (it.data.userCategories == null || it.data.userCategories.size == 0) {
                        val selectFavoritesDialog = SelectFavoritesDialog()
                        selectFavoritesDialog.show(supportFragmentManager, "dialog_favorite")
                    }
                }
            })

            // Status "-20" always opens the update dialog, and "-10" opens it only if update_time
            // is unset (0) or more than 172,800,000 ms (2 days) have passed; any other or empty
            // status shows nothing.
            viewModel.updateData.observe(this, Observer {
                if (it != null) {
                    if (!it.status.isNullOrEmpty()) {
                        if (it.status == "-20") {
                            initUpdateDialog(it)
                        } else if (it.status == "-10") {
                            var updateTime = SpUtil2.getInstance().readLong("update_time")
                            if (updateTime != 0L) {
                                //上次更新时间大于2天
                                if (System.currentTimeMillis() - updateTime > 2 * 24 * 60 * 60 * 1000) {
                                    initUpdateDialog(it)
                                }
                            } else {
                                initUpdateDialog(it)
                            }
                        }
                    }

                }
            })
            false
        }

        main_iv_btn.clickWithTrigger {
            startActivity(TaskListActivity::class.java)
        }

        // Measured after layout because the width is 0 before it; e.g. a width of 150 px at 3x
        // density gives 300/3 + 39 = 139 px. The listener removes itself so the value is computed
        // once.
        main_iv_btn.viewTreeObserver.addOnGlobalLayoutListener(object :ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                moveDistance = main_iv_btn.width*2/3 + DensityUtil.dp2px(13f)
                main_iv_btn.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Runs on the Timer's thread and only posts UPDATE_SUSPENSION, which refreshStore turns into
     * showFloatImage on the main thread.
     */
    private class FloatTask : TimerTask() {
        override fun run() {
            EventBus.getDefault().post(LoginEventBean(EventBean.UPDATE_SUSPENSION))
        }
    }


    /**
     * 隐藏浮动按钮
     */
    private fun hideFloatImage(distance:Int){
        // Set before the animation starts, so further ACTION_MOVE events during the 300 ms do not
        // restart it.
        isShowFloatImage = false
        // Slides the button right by distance while fading it to 40% alpha, both over 300 ms.
        var animatorMove = ObjectAnimator.ofFloat(main_iv_btn,"translationX",0f,distance.toFloat())
        animatorMove.duration =300
        var animatorAlpha = ObjectAnimator.ofFloat(main_iv_btn,"alpha",1f,0.4f)
        animatorAlpha.duration=300
        var animatorSet = AnimatorSet()
        animatorSet.playTogether(animatorMove,animatorAlpha)
        animatorSet.start()
    }

    /**
     * 显示浮动按钮
     */
    private fun showFloatImage(distance:Int){
        isShowFloatImage = true
        // Exact reverse of hideFloatImage: it moves from distance back to 0 and fades from 0.4 up
        // to full alpha.
        var animatorMove = ObjectAnimator.ofFloat(main_iv_btn,"translationX",distance.toFloat(),0f)
        animatorMove.duration=300
        var animatorAlpha = ObjectAnimator.ofFloat(main_iv_btn,"alpha",0.4f,1f)
        animatorAlpha.duration=300
        var animatorSet = AnimatorSet()
        animatorSet.playTogether(animatorMove,animatorAlpha)
        animatorSet.start()
    }



    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Tracking is only observed here; the event is always passed on to super, so child views
        // receive every touch unchanged.
        if (main_bottomBar.currentItem != 3) {//我的界面不需要监听
            when (ev?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A new touch within one second of the last lift cancels the pending reshow,
                    // so the button stays aside during repeated scrolling.
                    if(System.currentTimeMillis() - upTime < 1000){
                        timer?.cancel()
                    }
                    startY = ev!!.y.toInt()
                }
                MotionEvent.ACTION_MOVE -> {
                    // The threshold applies to each event against the previous one, e.g. moves of
                    // 5 px per event never hide the button, while a single 12 px jump does.
                    if(abs(startY - ev!!.y) > 10f){
                        if(isShowFloatImage)
                            hideFloatImage(moveDistance)
                    }
                    startY = ev.y.toInt()
                }
                MotionEvent.ACTION_UP -> {
                    // A reshow is scheduled only when the button is hidden, and any older timer is
                    // cancelled first, so a single FloatTask fires 1000 ms after the last lift.
                    if(!isShowFloatImage){
                        upTime = System.currentTimeMillis()
                        timer?.cancel()
                        timer = Timer()
                        timer?.schedule(FloatTask(), 1000)
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the current tab and the previous one, e.g. Stores reached from Home saves index=2
        // and previousPosition=0.
        index = main_bottomBar.currentItem
        outState.putInt("index", index)
        outState.putInt("previousPosition", previousPosition)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        index = savedInstanceState.getInt("index")
        previousPosition = savedInstanceState.getInt("previousPosition")
        // Both keys default to 0, so a bundle without them re-selects Home; mFragments is already
        // filled by initView, which runs before this.
        main_bottomBar.currentItem = index
        showHideFragment(mFragments[index], mFragments[previousPosition])
    }

    /**
     * Required by BackMainFragment.OnBackToFirstListener; this activity takes no action.
     */
    override fun onBackToFirstFragment() {}
    private fun initUpdateDialog(updateBean: UpdateVersionBean) {
        val dialog = UpdateVersionDialog()
        // Accepting the update dialog opens the app's store page through rateNow.
        dialog.callBack = {
            rateNow()
        }
        val bundle = Bundle()
        bundle.putParcelable("update_bean",updateBean)
        dialog.arguments = bundle
        dialog.show(supportFragmentManager, "update_dialog")
    }

    private fun rateNow() {
        val intent = Intent(Intent.ACTION_VIEW)
        // The Play Store app is tried first through the market URI; if no activity resolves it,
        // the https page is tried, and if that fails too, nothing opens.
        intent.data = Uri.parse("market://details?id=$packageName")
        intent.setPackage("com.android.vending")

        val pm: PackageManager? = packageManager

        if (pm != null) {
            if (intent.resolveActivity(pm) != null) {
                resultLauncher.launch(intent)
            } else {
                val intentSwitch = Intent(Intent.ACTION_VIEW)
                intentSwitch.data = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                if (intentSwitch.resolveActivity(pm) != null) {
                    resultLauncher.launch(intentSwitch)
                }
            }
        }
    }


    override fun onBackPressedSupport() {
        super.onBackPressedSupport()
        // After the superclass handling, pops the fragment stack while more than one entry
        // remains, otherwise finishes the activity, letting any shared-element transition play.
        if (supportFragmentManager.backStackEntryCount > 1) {
            pop()
        } else {
            ActivityCompat.finishAfterTransition(this)
        }
    }

    override fun onDestroy() {
        // Balances the register in initView, and cancelling the timer keeps FloatTask from posting
        // after the activity is gone.
        EventBus.getDefault().unregister(this)
        timer?.cancel()
        timer = null
        mFragments.clear()
        resultLauncher.unregister()
        super.onDestroy()
    }

}
