/*
 * Shows a sign-in screen offering Facebook, Google and email login, and turns a successful
 * third-party sign-in into an app session. Facebook tokens arrive through the listener registered
 * with FaceBookLoginManager, and Google ID tokens arrive through onActivityResult and
 * handleSignInResult. Either token is sent to MineViewModel, whose faceBookData or googleData
 * LiveData then delivers the user that UserLoginBiz records before BootPageActivity starts.
 * selectType holds the provider name used in the cancel and failure toasts, so each button sets it
 * before its sign-in begins.
 */
package com.melbelix.fatcoupon.me

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.melbelix.fatcoupon.BootPageActivity
import com.melbelix.fatcoupon.MyApplication
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.me.facebooklogin.FaceBookLoginManager
import com.melbelix.fatcoupon.me.facebooklogin.OnLoginSuccessListener
import com.melbelix.fatcoupon.me.viewmodel.MineViewModel
import com.melbelix.fatcoupon.utils.ToastUtil
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.LogUtil

/**
 * @description  Facebook Google 登录页
 *
 */
class Login2Activity : BaseViewModelActivity<MineViewModel>() {
    /**
     * Request code that onActivityResult matches to pick out the Google sign-in result from other
     * results, such as those handed to the Facebook manager.
     */
    private val RC_SIGN_IN = 11
    /**
     * Provider name inserted into the cancel and failure toast strings through String.format; it
     * starts as "Google" and each login button overwrites it.
     */
    private var selectType = "Google"
    override fun getLayoutId(): Int {
        return R.layout.act_login1
    }
    override fun initView(savedInstanceState: Bundle?){
        super.initView(savedInstanceState)
        findViewById<ImageView>(R.id.login_iv_email).setImageResource(R.mipmap.icon_login_email_bg2)
        // Closing uses the same bottom-out animation pair as the back handler and the sign-up
        // link.
        findViewById<ImageView>(R.id.login_iv_close).clickWithTrigger {
            finish()
            overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out)
        }
        findViewById<TextView>(R.id.login_tv_title).text = "Welcome Back!"
        findViewById<TextView>(R.id.login_tv_title).setTextSize(
            TypedValue.COMPLEX_UNIT_SP, 24F)
        // Only the second string is clickable: the span runs from signUpStr.length (14) to 14 + 14
        // = 28, which is the end of the combined text.
        val signUpStr = "Not a member? "
        val signUpStrClick = "Join Fatcoupon"
        val signUpBuilder = SpannableStringBuilder()
        signUpBuilder.apply {
            append(signUpStr)
            append(signUpStrClick)
            setSpan(object : ClickableSpan() {
                // Tapping the sign-up link closes this screen rather than opening a new one.
                override fun onClick(widget: View) {
                    finish()
                    overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out)
                }

                // super applies the default link styling first; the colour and fake bold then
                // override it.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(mContext, R.color.FF606466)
                    ds.isFakeBoldText = true
                }
            }, signUpStr.length, signUpStr.length + signUpStrClick.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Without LinkMovementMethod the TextView would pass no taps to the ClickableSpan.
        findViewById<TextView>(R.id.login_tv_login).movementMethod = LinkMovementMethod()
        findViewById<TextView>(R.id.login_tv_login).text = signUpBuilder
        //facebook登录
        val faceBookLoginManager = FaceBookLoginManager.getInstance()
        // On success, the loading indicator is shown and the token is sent with the platform
        // "android"; the outcome comes back through the faceBookData observer below.
        faceBookLoginManager.initFaceBook(object : OnLoginSuccessListener {
            override fun onSuccess(result: LoginResult) {
                val token = result.accessToken?.token
                showLoading()
                if (null != token) {
                    viewModel.getFaceBookLogin(token, "android")
                }
            }

            override fun onCancel() {
                stopLoading()
                ToastUtil.showShort(String.format(getString(R.string.authentication_canceled), selectType))
            }

            // isAuth is not read here; every error gets the same failure toast.
            override fun onError(error: FacebookException, isAuth: Boolean) {
                stopLoading()
                ToastUtil.showShort(String.format(getString(R.string.authentication_failed), selectType))
                LogUtil.eSuper("facebook_error==" + error.message)
            }
        })
        //邮箱登录
        findViewById<ImageView>(R.id.login_iv_email).clickWithTrigger{
            startActivity(Login3Activity::class.java)
            overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent)
        }
        // requestIdToken makes the returned account carry the ID token that handleSignInResult
        // sends to the view model.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.server_client_id))
            .requestEmail()
            .build()
        //google登录
        val mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
        // If Google Play services reports anything other than SUCCESS, an error dialog with
        // request code 0 is shown and the Facebook login does not start.
        findViewById<ImageView>(R.id.login_iv_fb).clickWithTrigger {
            val availability = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)
            if (availability != ConnectionResult.SUCCESS) {
                GooglePlayServicesUtil.getErrorDialog(
                    availability, this, 0
                ).show()
                return@clickWithTrigger
            }
            selectType = "FaceBook"
            FaceBookLoginManager.getInstance().faceBookLogin(this) }
        findViewById<ImageView>(R.id.login_iv_google).clickWithTrigger {
            val availability = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)
            if (availability != ConnectionResult.SUCCESS) {
                GooglePlayServicesUtil.getErrorDialog(
                    availability, this, 0
                ).show()
                return@clickWithTrigger
            }
            // Sign out first so the account chooser is shown again
            val task = mGoogleSignInClient.signOut()
            // The chooser is launched from the completion listener, so it runs only after sign-out
            // finishes, whether or not sign-out succeeded.
            task.addOnCompleteListener {
                selectType = "Google"
                val signInIntent = mGoogleSignInClient.signInIntent
                startActivityForResult(signInIntent, RC_SIGN_IN)
            }
        }
        //两种登录方式统一回调
        viewModel.faceBookData.observe(this) {
            stopLoading()
            if (null != it) {
                // Flags the app to reload its data before the boot page is started as logged in.
                MyApplication.refreshData = true
                UserLoginBiz.getInstance().loginSuccess(it)
                BootPageActivity.start(mContext, true)
            }
        }
        viewModel.googleData.observe(this) {
            stopLoading()
            if (null != it) {
                MyApplication.refreshData = true
                UserLoginBiz.getInstance().loginSuccess(it)
                BootPageActivity.start(mContext, true)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to the Facebook manager first, before the RC_SIGN_IN check, so
        // Facebook's own callbacks are delivered.
        FaceBookLoginManager.getInstance().setOnActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            showLoading()
            // getResult rethrows a failed sign-in as ApiException, which the catch block turns
            // into a toast.
            val account = completedTask.getResult(ApiException::class.java)
            val idToken: String? = account?.idToken
            // Logs only whether a token arrived, not the token itself.
            LogUtil.eSuper("idToken received==${null != idToken}")
            if (null != idToken) {
                viewModel.getGoogleLogin(idToken, "android")
            }
        } catch (e: ApiException) {
            stopLoading()
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            LogUtil.eSuper("signInResult:failed code=" + e.statusCode)
            // Cancellation gets its own message; any other status code falls through to the
            // generic failure toast.
            if (e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                ToastUtil.showShort(String.format(getString(R.string.authentication_canceled), selectType))
            } else {
                ToastUtil.showShort(String.format(getString(R.string.authentication_failed), selectType))
            }
        }
    }
    /**
     * Back behaves like the close button, with the same exit animation.
     */
    override fun onBackPressedSupport() {
        finish()
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out)
    }


}
