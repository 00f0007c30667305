/*
 * Shows the sign-up screen and closes it once a session is obtained by one of three routes: email
 * and password, Facebook or Google. initView wires everything. Two clickable spans build the
 * policy link and the switch to the sign-in screen, button handlers start the chosen provider, and
 * observers on the view model's faceBookData and googleData close the screen on success. Google
 * results come back through onActivityResult into handleSignInResult, which sends the ID token to
 * the view model, while Facebook results arrive through the listener registered with
 * FaceBookLoginManager. The boot_page flag decides whether MainActivity is started before
 * finishing, and selectType names the provider in the cancel and failure toasts.
 */
package com.melbelix.fatcoupon.me

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.melbelix.fatcoupon.MainActivity
import com.melbelix.fatcoupon.MyApplication
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebPolicyActivity
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.me.facebooklogin.FaceBookLoginManager
import com.melbelix.fatcoupon.me.facebooklogin.OnLoginSuccessListener
import com.melbelix.fatcoupon.me.viewmodel.MineViewModel
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.widget.SoftKeyBoardListener
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.LogUtil
import kotlinx.android.synthetic.main.act_register.*

class RegisterActivity : BaseViewModelActivity<MineViewModel>() {
    // Read from the launching intent in initView. When true, each success path starts MainActivity
    // before finishing, and the flag is passed on to Login1Activity when the user switches to
    // sign-in.
    private var boot_page: Boolean = false
    override fun initStatusBar() {
        super.initStatusBar()
        immersionBar?.keyboardEnable(false, 3)?.init()
    }

    override fun getLayoutId(): Int {
        return R.layout.act_register
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Missing extras leave boot_page false, so a plain launch only finishes on success.
        val bundle = intent.extras
        if (bundle != null){
            boot_page = bundle.getBoolean("boot_page")
        }

        //设置& 点击事件
        register_iv_close.clickWithTrigger {
            finish()
            overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out)
        }
        val ssb = SpannableStringBuilder()
        ssb.append("By joining, I agree to ShopSaver's ")
        ssb.append("Privacy Policy and EULA")

        // The span covers characters 35 to 58. The first appended text is 35 characters long and
        // the policy phrase adds 23, so only "Privacy Policy and EULA" is tappable and styled.
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(mContext, WebPolicyActivity::class.java)
                val bundle = Bundle()
                bundle.putString("url", "https://www.deals-app.example/policy")
                intent.putExtras(bundle)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(mContext, R.color.FF969899)
                ds.isFakeBoldText = true
            }
        }, 35, 58, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod lets the ClickableSpan receive taps; without it the text would only
        // draw with the span's styling.
        register_tv_tip.movementMethod = LinkMovementMethod()
        register_tv_tip.text = ssb
        //登录
        val ssb3 = SpannableStringBuilder()
        ssb3.append("Already a member? ")
        ssb3.append("Sign In>")

        // Range 18 to 26 is "Sign In>": "Already a member? " has 18 characters and the link text
        // adds 8.
        ssb3.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Bundle()
                bundle.putBoolean("boot_page",boot_page)
                // boot_page is forwarded so the sign-in screen gets the same after-login rule;
                // this screen then finishes, so only the sign-in screen stays open.
                startActivity(Login1Activity::class.java, bundle)
                finish()
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(mContext, R.color.FF03A9FA)
                ds.isFakeBoldText = true
            }
        }, 18, 26, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
        register_tv_sign_up.movementMethod = LinkMovementMethod()
        register_tv_sign_up.text = ssb3

        //密码显示隐藏
        register_cb_pwd.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                // When checked, the password shows as plain text; when unchecked, it is masked
                // again.
                register_ed_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance();
            } else {
                register_ed_pwd.transformationMethod = PasswordTransformationMethod.getInstance();
            }
        }

        //Login
        register_tv_login.clickWithTrigger {
            val userName = register_ed_email.text.toString()
            val userPwd = register_ed_pwd.text.toString()
            // requestRegister is called only when both fields have text; otherwise the tap is
            // silently ignored.
            if (userName.isNotEmpty() && userPwd.isNotEmpty()) {
                requestRegister(userName,userPwd)
            }
        }

        // Callback for the email and password path. A null bean is ignored and the screen stays
        // open. Otherwise MyApplication.refreshData is set, MainActivity is started if boot_page
        // is true, and the screen closes.
        loginSucInfo = { loginBean ->
            if (loginBean != null){
                MyApplication.refreshData = true
                if (boot_page)
                {
                    MainActivity.startInstance(mContext, 1)
                }
                finish()
            }
        }

        //第三方登录
        FaceBookLoginManager.getInstance().initFaceBook(object : OnLoginSuccessListener{
            override fun onSuccess(authToken: LoginResult) {
                // Loading is shown here. If the access token or its string is null, no request is
                // sent to the view model.
                val accessToken: AccessToken? = authToken.accessToken
                val idToken = accessToken?.token
                showLoading()
                idToken?.let {
                    viewModel.getFaceBookLogin(it, "android")
                }
            }

            override fun onCancel() {
                stopLoading()
                val tip = getString(R.string.authentication_canceled)
                // selectType was set by the button that started the flow, so the provider name is
                // passed as the format argument of the resource text.
                val format = java.lang.String.format(tip, selectType)
                ToastUtil.showShort(format)
            }

            override fun onError(error: FacebookException, isAuth: Boolean) {
                stopLoading()
                val tip = getString(R.string.authentication_failed)
                val format = java.lang.String.format(tip, selectType)
                ToastUtil.showShort(format)
                LogUtil.eSuper("facebook_error===" + error.message)
            }
        })

        // 应用程序中需要用户ID，基本个人资料和与oauth2 id_token一起请求的电子邮件地址。
        // 您可以使用GoogleSignInOptions中提供的生成器来请求其他信息
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .build()
        // Captured by the Google button handler. The options request an ID token for the server
        // client id resource, plus the email address.
        var googleClient = GoogleSignIn.getClient(this, gso)

        login_create_lr_facebook.clickWithTrigger {
            // Both provider buttons check Google Play services first and show the platform's error
            // dialog instead of starting sign-in whenever the result is anything but SUCCESS.
            val availability = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)
            if (availability != ConnectionResult.SUCCESS) {
                GooglePlayServicesUtil.getErrorDialog(availability, this, 0).show()
            } else {
                selectType = "FaceBook"
                FaceBookLoginManager.getInstance().faceBookLogin(this)
            }
        }
        login_create_lr_google.clickWithTrigger {
            val availability = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)
            if (availability != ConnectionResult.SUCCESS) {
                GooglePlayServicesUtil.getErrorDialog(availability, this, 0).show()
            } else {
                // Signing out first clears any cached Google account before the sign-in intent is
                // launched. The intent starts only after signOut completes, and RC_SIGN_IN
                // identifies its result.
                googleClient.signOut().addOnCompleteListener {
                    selectType = "Google"
                    val signInIntent = googleClient.signInIntent
                    startActivityForResult(signInIntent, RC_SIGN_IN)
                }

            }
        }
        // Both provider observers end the same way: stop the spinner, store the session through
        // UserLoginBiz.loginSuccess, set refreshData, optionally open MainActivity, and finish. A
        // null value only stops the spinner.
        viewModel.faceBookData.observe(this) {
            stopLoading()
            if (it != null) {
                MyApplication.refreshData = true
                UserLoginBiz.getInstance().loginSuccess(it)
                if (boot_page) {
                    MainActivity.startInstance(mContext, 1)
                }
                finish()
            }
        }
        viewModel.googleData.observe(this) {
            stopLoading()
            if (it != null) {
                MyApplication.refreshData = true
                UserLoginBiz.getInstance().loginSuccess(it)
                if (boot_page) {
                    MainActivity.startInstance(mContext, 1)
                }
                finish()
            }
        }
        // The sign-in prompt is hidden while the soft keyboard is shown and restored when it
        // hides.
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                register_tv_sign_up.visibility = View.GONE
            }

            override fun keyBoardHide(height: Int) {
                register_tv_sign_up.visibility = View.VISIBLE
            }

        })
    }

    // Request code matched in onActivityResult to pick out the Google sign-in result.
    private val RC_SIGN_IN = 11
    // Starts as "Google" and is overwritten by each provider button before its flow starts.
    private var selectType = "Google"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is first handed to the Facebook manager, because its login flow also
        // returns through this method. Only RC_SIGN_IN is then handled as Google.
        FaceBookLoginManager.getInstance().setOnActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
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
            // getResult throws ApiException when sign-in did not succeed, which sends control to
            // the catch block with its status code.
            val account = completedTask.getResult(ApiException::class.java)
            val idToken = account?.idToken
            // Only whether a token is present is logged; its value is masked.
            LogUtil.eSuper("idToken===${if (idToken == null) null else "***"}==")
            idToken?.let {
                viewModel.getGoogleLogin(it, "android")
            }
        } catch (e: ApiException) {
            stopLoading()
            LogUtil.eSuper("signInResult:failed code=" + e.statusCode)
            if (Status.RESULT_CANCELED.isCanceled) {
                val tip = getString(R.string.authentication_canceled)
                val format = java.lang.String.format(tip, selectType)
                ToastUtil.showShort(format)
            } else {
                val tip = getString(R.string.authentication_failed)
                val format = java.lang.String.format(tip, selectType)
                ToastUtil.showShort(format)
            }
        }
    }
}
