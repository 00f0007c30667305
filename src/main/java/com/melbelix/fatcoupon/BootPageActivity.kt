/*
 * Shows a four-page guide pager and lets the user sign in with Google, with Facebook, or through a
 * separate login screen. Launch extras decide whether the back button shows and what back and
 * start do: finish when isHome is 1, otherwise open MainActivity. Each third-party sign-in yields
 * a token that goes to the view model. Its faceBookData and googleData then store the login, hide
 * the login row and show back. On the last page they also show start. While scrolling, start stays
 * visible only on the last page for a logged-in user.
 */
package com.melbelix.fatcoupon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.me.Login1Activity
import com.melbelix.fatcoupon.me.facebooklogin.FaceBookLoginManager
import com.melbelix.fatcoupon.me.facebooklogin.OnLoginSuccessListener
import com.melbelix.fatcoupon.me.viewmodel.MineViewModel
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.widget.GuideTransformer
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.sysavik.mudule_base.adapter.PageAdapter
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.LogUtil
import com.zhpan.indicator.IndicatorView

class BootPageActivity : BaseViewModelActivity<MineViewModel>() {
    /**
     * Read from the "isHome" extra. A value of 1 makes back and start finish this screen. Any
     * other value, including 0 when the extra is absent, opens MainActivity.
     */
    private var isHome: Int = 0

    override fun getLayoutId(): Int = R.layout.act_boot_page

    companion object {
        /**
         * Clears the existing task and starts a new one, so this activity becomes the task root.
         * No isHome extra is set here, so back and start lead to MainActivity. Passing isSelect
         * true shows the back button.
         */
        fun start(context: Context, isSelect: Boolean) {
            val intent = Intent(context, BootPageActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val bundle = Bundle()
            bundle.putBoolean("isSelect", isSelect)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * Opens on top of the current task. Passing 1 makes back and start just finish and return
         * to the caller.
         */
        fun start(context: Context, isHome: Int) {
            val intent = Intent(context, BootPageActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("isHome", isHome)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * Missing keys read as false and 0. isHome is overwritten on every call, while the back button
     * is only ever made visible here, never hidden.
     */
    private fun getValues(intent: Intent?){
        if (intent != null){
            val bundle = intent.extras
            if (bundle != null) {
                val isSelect = bundle.getBoolean("isSelect")
                isHome = bundle.getInt("isHome")
                if (isSelect){
                    findViewById<ImageView>(R.id.boot_page_iv_back).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * getIntent still returns the first intent, so extras of a redelivered intent are read from
     * the parameter instead.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        getValues(intent)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        getValues(intent)

        initVP()

        // A user who is already logged in gets no login row and always sees back, whatever
        // isSelect says.
        if (UserLoginBiz.getInstance().detectUserLoginStatus()){
            findViewById<LinearLayout>(R.id.boot_page_lr_login).visibility = View.GONE
            findViewById<ImageView>(R.id.boot_page_iv_back).visibility = View.VISIBLE
        }

        findViewById<ImageView>(R.id.boot_page_iv_back).clickWithTrigger {
            if (isHome == 1) {
                finish()
            }else{
                MainActivity.startInstance(mContext)
            }
        }

        findViewById<ImageView>(R.id.boot_page_iv_start).clickWithTrigger {
            if (isHome == 1) {
                finish()
            }else{
                MainActivity.startInstance(mContext)
            }
        }

        // Registers the Facebook callbacks. The login itself starts from the Facebook button. On
        // success the access token goes to the view model, and its answer arrives through
        // faceBookData.
        FaceBookLoginManager.getInstance().initFaceBook(object : OnLoginSuccessListener {
            override fun onSuccess(result: LoginResult) {
                showLoading()
                result.accessToken?.token?.let { viewModel.getFaceBookLogin(it,"android") }
            }

            override fun onCancel() {
                stopLoading()
                // selectType fills the placeholder, so the toast names the provider whose button
                // was pressed last.
                ToastUtil.showShort(String.format(getString(R.string.authentication_canceled),selectType))
            }

            override fun onError(error: FacebookException, isAuth: Boolean) {
                stopLoading()
                ToastUtil.showShort(String.format(getString(R.string.authentication_failed),selectType))
                LogUtil.eSuper("facebook_error===${error.message}")
            }
        })

        // Requests an ID token for the server client id, which handleSignInResult forwards to the
        // view model, and requests the email as well.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.server_client_id))
            .requestEmail()
            .build()
        val mGoogleSignInClient = GoogleSignIn.getClient(this, gso)

        findViewById<TextView>(R.id.boot_page_tv_sign).clickWithTrigger {
            startActivity(Login1Activity::class.java)
            overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent)
        }

        findViewById<ImageView>(R.id.boot_page_iv_google).clickWithTrigger{
            // When Google Play services are unavailable, the platform error dialog is shown and
            // sign-in does not start. The Facebook button applies the same check.
            val code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)
            if (code != ConnectionResult.SUCCESS) {
                GooglePlayServicesUtil.getErrorDialog(code, this, 0).show()
                return@clickWithTrigger
            }
            // Signing out first drops any cached account, so the account chooser appears again.
            // The sign-in intent launches after sign-out completes, whether sign-out succeeded or
            // failed.
            val signOut: Task<Void> = mGoogleSignInClient.signOut()
            signOut.addOnCompleteListener {
                selectType = "Google"
                val signInIntent: Intent = mGoogleSignInClient.signInIntent
                // The result returns through onActivityResult under RC_SIGN_IN.
                startActivityForResult(signInIntent, RC_SIGN_IN)
            }
        }
        findViewById<ImageView>(R.id.boot_page_iv_fb).clickWithTrigger{
            val code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)
            if (code != ConnectionResult.SUCCESS) {
                GooglePlayServicesUtil.getErrorDialog(code, this, 0).show()
                return@clickWithTrigger
            }
            // Set before login starts, so cancel and error toasts name Facebook.
            selectType = "FaceBook"
            FaceBookLoginManager.getInstance().faceBookLogin(this)
        }

        // A non-null login flags data for refresh, saves the login and swaps the login row for the
        // back button. Start appears only if the pager already sits on index 3, the last of the
        // four pages.
        viewModel.faceBookData.observe(this) {
            stopLoading()
            if (it != null){
                MyApplication.refreshData = true
                UserLoginBiz.getInstance().loginSuccess(it)
                findViewById<LinearLayout>(R.id.boot_page_lr_login).visibility = View.GONE
                findViewById<ImageView>(R.id.boot_page_iv_back).visibility = View.VISIBLE
                if (findViewById<ViewPager>(R.id.boot_page_vp).currentItem == 3) {
                    findViewById<ImageView>(R.id.boot_page_iv_start).visibility = View.VISIBLE
                }
            }
        }

        // Mirrors the Facebook observer, for logins that come from the Google token.
        viewModel.googleData.observe(this) {
            stopLoading()
            if (it != null){
                MyApplication.refreshData = true
                UserLoginBiz.getInstance().loginSuccess(it)
                findViewById<LinearLayout>(R.id.boot_page_lr_login).visibility = View.GONE
                findViewById<ImageView>(R.id.boot_page_iv_back).visibility = View.VISIBLE
                if (findViewById<ViewPager>(R.id.boot_page_vp).currentItem == 3) {
                    findViewById<ImageView>(R.id.boot_page_iv_start).visibility = View.VISIBLE
                }
            }
        }
    }

    private fun initVP() {
        val list = mutableListOf<Fragment>()
        // Builds pages 0 to 3. The index 3 checked in the observers relies on this count.
        for (i in 0..3){
            list.add(BootPageFragment.getInstance(i))
        }
        val pagerAdapter = PageAdapter(supportFragmentManager, list)
        findViewById<ViewPager>(R.id.boot_page_vp).adapter = pagerAdapter
        // A limit equal to the page count keeps every fragment alive, so swiping never recreates
        // them.
        findViewById<ViewPager>(R.id.boot_page_vp).offscreenPageLimit = list.size
        findViewById<ViewPager>(R.id.boot_page_vp).setPageTransformer(false, GuideTransformer(1))

        val indicatorView: IndicatorView = findViewById(R.id.indicator_view)
        // 3 = worm slide mode, 0 = circle style
        indicatorView.setSlideMode(3)
        indicatorView.setIndicatorStyle(0)
        // One dot per fragment. notifyDataChanged applies the settings made above.
        indicatorView.setPageSize(list.size)
        indicatorView.setupWithViewPager(findViewById<ViewPager>(R.id.boot_page_vp))
        indicatorView.notifyDataChanged()

        findViewById<ViewPager>(R.id.boot_page_vp).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // position is the page at the left of the scroll. For example, while sliding from
                // page 2 toward 3 it is 2, so start stays hidden until the last page is reached. A
                // logged-out user never sees start here.
                if (position == list.size - 1 && UserLoginBiz.getInstance().detectUserLoginStatus()) {
                    findViewById<ImageView>(R.id.boot_page_iv_start).visibility = View.VISIBLE
                }else{
                    findViewById<ImageView>(R.id.boot_page_iv_start).visibility = View.INVISIBLE
                }

            }

            override fun onPageSelected(position: Int) {

            }
        })

    }

    /**
     * Provider name used in cancel and failure toasts, updated when a provider button is pressed.
     */
    private var selectType = "Google" //FaceBook

    /**
     * Request code that marks results from the Google sign-in intent.
     */
    private val RC_SIGN_IN: Int = 11

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to the Facebook manager first so its callbacks can fire. Only results
        // with RC_SIGN_IN are parsed as Google sign-in.
        FaceBookLoginManager.getInstance().setOnActivityResult(requestCode,resultCode,data)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    /**
     * getResult throws ApiException when sign-in fails. Status SIGN_IN_CANCELLED gives the cancel
     * toast and any other code gives the failure toast. A null account or null token sends nothing
     * to the view model.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        showLoading()
        try {
            val account: GoogleSignInAccount? = completedTask.getResult(
                ApiException::class.java)
            val idToken = account?.idToken
            LogUtil.eSuper("idToken===$idToken==")
            idToken?.let { viewModel.getGoogleLogin(idToken,"android") }

        } catch (e: ApiException) {
            stopLoading()
            LogUtil.eSuper("signInResult:failed code=" + e.statusCode)
            if (e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED){
                ToastUtil.showShort(String.format(getString(R.string.authentication_canceled),selectType))
            }else{
                ToastUtil.showShort(String.format(getString(R.string.authentication_failed),selectType))
            }
        }
    }

}
