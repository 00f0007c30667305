/*
 * Shows a sign-up screen with Facebook, Google and email entry points and a link to a separate
 * log-in screen. Facebook and Google each yield a token from their SDK, which is passed with the
 * platform string "android" to MineViewModel. The view model's faceBookData and googleData
 * LiveData then deliver a login bean, which is stored through UserLoginBiz before BootPageActivity
 * is started. selectType is shared between the click handlers and the failure paths, so cancel and
 * error toasts name the provider chosen last. onActivityResult must forward every result to
 * FaceBookLoginManager, and it routes the RC_SIGN_IN request to handleSignInResult.
 */
package com.melbelix.fatcoupon.me

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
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
import com.melbelix.fatcoupon.widget.MyHtmlTagHandler
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.LogUtil
import kotlinx.android.synthetic.main.act_login1.*

class Login1Activity : BaseViewModelActivity<MineViewModel>() {

    // Request code that ties the Google sign-in intent launched by the Google button to its result
    // in onActivityResult.
    private val RC_SIGN_IN = 11
    // Provider name inserted into the canceled and failed toast strings; each login button
    // overwrites it before its flow starts, and it is "Google" until one is pressed.
    private var selectType = "Google"

    override fun getLayoutId(): Int {
        return R.layout.act_login1
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Closing uses the same exit transition as onBackPressedSupport.
        login_iv_close.clickWithTrigger{
            finish()
            overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out)
        }
        login_iv_email.clickWithTrigger {
            //邮箱
            startActivity(Login3Activity::class.java)
            overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent)
        }
        // The fromHtml overload with flags exists only from API 24 (N), so older devices use the
        // overload without flags. Both pass MyHtmlTagHandler for the custom myfont tag, whose size
        // attribute is 24sp converted to pixels.
        val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml("Join Fatcoupon，Get <myfont color='#F54E51' size='${DensityUtil.sp2px(24F)}px' >$5</myfont> bonus!", Html.FROM_HTML_MODE_LEGACY, null,  MyHtmlTagHandler("myfont"))
        } else Html.fromHtml("Join Fatcoupon，Get <myfont color='#F54E51' size='${DensityUtil.sp2px(24F)}px'>$5</myfont> bonus!",  null,  MyHtmlTagHandler("myfont"))
        login_tv_title.text = spanned

        val styledText = SpannableStringBuilder()
        styledText.append("Already a member? ")

        styledText.append("Log in")
        // The span offsets cover only "Log in". "Already a member? " is 18 characters, so the
        // appended 6-character text occupies 18 to 24, and changing either string requires
        // updating these offsets.
        styledText.setSpan(object : ClickableSpan() {

            override fun onClick(widget: View) {
                val intent = Intent(mContext, Login2Activity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent)
            }

            // super applies the default link look, which is underline and link color; the color is
            // then replaced and fake bold is added.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(mContext, R.color.FF606466)
                ds.isFakeBoldText = true
            }
        }, 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the text shows
        // but cannot be clicked.
        login_tv_login.movementMethod = LinkMovementMethod()
        login_tv_login.text = styledText


        // These callbacks fire only after onActivityResult hands the activity result to the
        // manager through setOnActivityResult.
        FaceBookLoginManager.getInstance().initFaceBook(object : OnLoginSuccessListener {
                override fun onSuccess(result: LoginResult) {
                    // Loading is shown before the token is checked, and the view model is called
                    // only when the access token is non-null.
                    val token = result.accessToken?.token
                    showLoading()
                    token?.let {
                        viewModel.getFaceBookLogin(it,"android")
                    }
                }
                override fun onCancel() {
                    stopLoading()

                    val authCanceledStr = String.format(
                        getString(R.string.authentication_canceled),
                        selectType
                    )
                    ToastUtil.showShort(authCanceledStr)
                }

                override fun onError(error: FacebookException, isAuth: Boolean) {
                    stopLoading()

                    val authFailureStr =
                        String.format(getString(R.string.authentication_failed), selectType)

                    ToastUtil.showShort(authFailureStr)
                    LogUtil.eSuper("facebook_error===${error.message}")
                }
            })


        // Requesting an ID token for the server client id makes the signed-in account carry the
        // idToken that handleSignInResult sends to the view model.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .build()
        // Build a GoogleSignInClient with the options specified by gso.
        val mGoogleSignInClient = GoogleSignIn.getClient(this, gso)


        login_iv_fb.clickWithTrigger {
            // The Facebook flow starts only when Google Play services report SUCCESS; otherwise
            // the error dialog for that status is shown and the handler returns.
            val availability = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)
            if (availability != ConnectionResult.SUCCESS) {
                GooglePlayServicesUtil.getErrorDialog(availability, this, 0).show()
                return@clickWithTrigger
            } else {
                selectType = "FaceBook"
                FaceBookLoginManager.getInstance().faceBookLogin(this)
            }
        }
        login_iv_google.clickWithTrigger {
            val availability = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)
            if (availability != ConnectionResult.SUCCESS) {
                GooglePlayServicesUtil.getErrorDialog(availability, this, 0).show()
                return@clickWithTrigger
            } else {
                // Signing out first clears any cached Google account. Only after that task
                // completes is selectType set and the sign-in intent launched with RC_SIGN_IN.
                mGoogleSignInClient.signOut().addOnCompleteListener {
                    selectType = "Google"
                    val signInIntent = mGoogleSignInClient.signInIntent
                    startActivityForResult(signInIntent, RC_SIGN_IN)
                }

            }
        }

         // Loading is hidden for every value. A null bean is then ignored, while a non-null one
         // sets the refresh flag, stores the login through UserLoginBiz and starts
         // BootPageActivity.
         viewModel.faceBookData.observe(this, { facebookLoginBean ->
             stopLoading()
             facebookLoginBean?.let {
                 MyApplication.refreshData = true
                 UserLoginBiz.getInstance().loginSuccess(it)
                 BootPageActivity.start(mContext, true)

             }
        })

        // Same handling as the Facebook observer, applied to the Google login result.
        viewModel.googleData.observe(this, { googleLoginBean ->
            stopLoading()
            googleLoginBean?.let {
                MyApplication.refreshData = true
                UserLoginBiz.getInstance().loginSuccess(it)
                BootPageActivity.start(mContext, true)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to the Facebook manager whatever its request code, so its callbacks
        // can fire; the Google branch below runs only for RC_SIGN_IN.
        FaceBookLoginManager.getInstance().setOnActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }


    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            showLoading()
            // getResult throws ApiException when sign-in failed or was canceled, which sends
            // control to the catch block.
            val account = completedTask.getResult(ApiException::class.java)
            val idToken = account?.idToken

            LogUtil.eSuper("idToken==="+(idToken != null)+"==")
            idToken?.let {
                viewModel.getGoogleLogin(it,"android")
            }
        } catch (e: ApiException) {
            // The ApiException status code indicates the detailed failure reason.
            stopLoading()
            LogUtil.eSuper("signInResult:failed code=" + e.statusCode)

            // A user cancellation shows the canceled message, and every other status code shows
            // the failed message; both messages name selectType.
            if (e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                val authCanceledStr = String.format(
                    getString(R.string.authentication_canceled),
                    selectType
                )
                ToastUtil.showShort(authCanceledStr)
            } else {
                //登录失败 显示授权失败信息
                val authFailureStr =
                    String.format(getString(R.string.authentication_failed), selectType)
                ToastUtil.showShort(authFailureStr)
            }
        }
    }

    // The back press finishes with the same exit animation as the close button.
    override fun onBackPressedSupport() {
        finish()
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out)
    }

}
