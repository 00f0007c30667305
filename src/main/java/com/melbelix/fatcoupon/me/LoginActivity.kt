/*
 * Signs a user in by email and password, by Facebook or by Google, then closes itself. Each social
 * sign-in yields a token that goes to the view model. The faceBookData and googleData observers,
 * and the loginSucInfo callback for the email path, then set MyApplication.refreshData and finish,
 * first opening MainActivity with 1 when the boot_page extra was true. selectType records which
 * provider was last chosen, so cancel and failure toasts can name it. The rest of initView builds
 * the clickable policy, forgot-password and sign-up links, and hides the sign-up link while the
 * soft keyboard is open.
 */
package com.melbelix.fatcoupon.me

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.melbelix.fatcoupon.MainActivity
import com.melbelix.fatcoupon.MyApplication
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebPolicyActivity
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.me.bean.LoginInfoBean
import com.melbelix.fatcoupon.me.facebooklogin.FaceBookLoginManager
import com.melbelix.fatcoupon.me.facebooklogin.OnLoginSuccessListener
import com.melbelix.fatcoupon.me.viewmodel.MineViewModel
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.widget.SoftKeyBoardListener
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

class LoginActivity : BaseViewModelActivity<MineViewModel>() {

    /**
     * Read from the "boot_page" intent extra, false when absent. It decides whether a successful
     * login opens MainActivity before finishing, and it is passed on to RegisterActivity.
     */
    private var boot_page = false

    /**
     * Request code that onActivityResult matches to route the Google sign-in result to
     * handleSignInResult.
     */
    private val RC_SIGN_IN = 11

    /**
     * Provider name put into the canceled and failed toast strings. It starts as "Google" and is
     * overwritten when a provider button is tapped.
     */
    private var selectType = "Google"


    override fun initStatusBar() {
        super.initStatusBar()
        immersionBar?.keyboardEnable(false, 3)?.init()
    }

    override fun getLayoutId(): Int {
        return R.layout.act_login
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // extras is null when the activity was started without a bundle, and boot_page then keeps
        // false.
        intent.extras?.let {
            boot_page = it.getBoolean("boot_page",false)
        }

        // The listener is registered in initView, before any button can start a Facebook login, so
        // results forwarded from onActivityResult reach it.
        FaceBookLoginManager.getInstance().initFaceBook(object : OnLoginSuccessListener {
            override fun onSuccess(result: LoginResult) {
                val accessToken = result.accessToken?.token
                showLoading()
                // The access token goes to the view model with the "android" argument, and the
                // answer comes back through the faceBookData observer below.
                accessToken?.let { viewModel.getFaceBookLogin(accessToken,"android") }
            }

            override fun onCancel() {
                stopLoading()
                ToastUtil.showShort(String.format(getString(R.string.authentication_canceled),selectType))
            }

            override fun onError(error: FacebookException, isAuth: Boolean) {
                stopLoading()
                ToastUtil.showShort(String.format(getString(R.string.authentication_failed),selectType))
                LogUtil.eSuper("facebook_error==" + error.message)
            }
        })
        // Asks for an ID token for the server client id, plus the email. handleSignInResult sends
        // only that ID token to the view model.
        val mGoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .build()
        val mGoogleSignInClient = GoogleSignIn.getClient(this, mGoogleSignInOptions)
        findViewById<ImageView>(R.id.login_iv_close).clickWithTrigger {
            finish()
            overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out)
        }
        findViewById<ImageView>(R.id.login_create_lr_facebook).clickWithTrigger {
            // Both social buttons first check Google Play services. When the result is not
            // SUCCESS, the error dialog is shown and no login starts.
            val resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)
            if (resultCode != ConnectionResult.SUCCESS) {
                val errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, 0)
                errorDialog.show()
                return@clickWithTrigger
            }
            selectType = "FaceBook"
            FaceBookLoginManager.getInstance().faceBookLogin(this@LoginActivity)
        }
        findViewById<ImageView>(R.id.login_create_lr_google).clickWithTrigger {
            val resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)
            if (resultCode != ConnectionResult.SUCCESS) {
                val errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, 0)
                errorDialog.show()
                return@clickWithTrigger
            }
            // The cached Google account is signed out first, so the sign-in intent does not reuse
            // it. Only after that completes is selectType set and the intent launched under
            // RC_SIGN_IN.
            mGoogleSignInClient.signOut().addOnCompleteListener {
                selectType = "Google"
                val signInIntent = mGoogleSignInClient.signInIntent
                startActivityForResult(signInIntent, RC_SIGN_IN)
            }
        }

        findViewById<TextView>(R.id.login_tv_login).clickWithTrigger {

            val email = findViewById<EditText>(R.id.login_ed_email).text.toString()
            val pwd = findViewById<EditText>(R.id.login_ed_pwd).text.toString()
            // An empty email or password returns without any message. requestLogin runs only when
            // both fields are non-empty.
            if (email.isEmpty()) {
                return@clickWithTrigger
            }
            if (pwd.isEmpty()) {
                return@clickWithTrigger
            }

            requestLogin(email, pwd)
        }

        val sb = SpannableStringBuilder()
        var policyStart: Int
        var policyEnd: Int
        // policyStart and policyEnd record the builder length before and after the link text. The
        // span then covers exactly "Privacy Policy.", however long the leading sentence is.
        sb.apply {
            append("By joining, I agree to ShopSaver's ")
            policyStart = length
            append("Privacy Policy.")
            policyEnd = length
        }
        val click = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Opens WebPolicyActivity with "url" and "title" extras for the policy page.
                val intent = Intent(mContext, WebPolicyActivity::class.java)
                val bundle = Bundle().apply {
                    putString("url", "https://www.shopsaver.example/policy")
                    putString("title", "Privacy Policy")
                }
                intent.putExtras(bundle)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(mContext, R.color.FF969899)
                ds.isFakeBoldText = true //粗体
            }
        }
        sb.setSpan(click, policyStart, policyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod makes the TextView deliver taps to its ClickableSpan. Without it the
        // span is drawn but does nothing when tapped.
        findViewById<TextView>(R.id.login_tv_tip).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.login_tv_tip).text = sb


        val forText: String = "Forgot password?"
        val sb3 = SpannableStringBuilder()
        sb3.append(forText)
        sb3.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(ForgetPwdActivity::class.java)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(mContext, R.color.FF969899)
            }
        }, 0, forText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.login_tv_forgot).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.login_tv_forgot).text = sb3



        // 创建 SpannableStringBuilder
        val cookTipStr = "New here? Sign Up>"
        // The span starts at 10, the length of "New here? ", so only "Sign Up>" (indices 10 to 18)
        // is clickable and colored. Changing the prefix text means changing that offset.
        val headSignSpannableString = SpannableStringBuilder(cookTipStr)
        headSignSpannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Forwards boot_page to RegisterActivity, then finishes this screen, so
                // registration takes its place instead of stacking on top of it.
                val bundle = Bundle().apply { putBoolean("boot_page",boot_page) }
                startActivity(RegisterActivity::class.java,bundle)
                finish()
                this@LoginActivity.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(mContext, R.color.FF03A9FA)
                ds.isFakeBoldText = true //粗体
            }
        }, 10, cookTipStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.login_tv_sign_up).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.login_tv_sign_up).text = headSignSpannableString


        // When checked, the password is shown as plain text. When unchecked, it is masked again.
        findViewById<CheckBox>(R.id.login_cb_pwd).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                findViewById<EditText>(R.id.login_ed_pwd).transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                findViewById<EditText>(R.id.login_ed_pwd).transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }



        // Email-path result callback, assigned to a member of the base class. A null result is
        // ignored and the screen stays open.
        loginSucInfo = {
            if(it != null){
                MyApplication.refreshData = true
                if(boot_page){
                    MainActivity.startInstance(mContext, 1)
                }
                finish()
            }
        }



        // Facebook result: loading stops for any value. Only a non-null result is passed to
        // UserLoginBiz.loginSuccess before the optional MainActivity start and finish.
        viewModel.faceBookData.observe(this) {
            stopLoading()

            if(it != null){
                MyApplication.refreshData = true
                UserLoginBiz.getInstance().loginSuccess(it)
                if(boot_page){
                    MainActivity.startInstance(mContext, 1)
                }
                finish()
            }
        }

        // Google result, handled exactly like the Facebook one. Loading stops first, and only a
        // non-null value is stored and closes the screen.
        viewModel.googleData.observe(this) {
            stopLoading()

            if(it != null){
                MyApplication.refreshData = true
                UserLoginBiz.getInstance().loginSuccess(it)
                if(boot_page){
                    MainActivity.startInstance(mContext, 1)
                }
                finish()
            }
        }



        // Hides the sign-up link while the keyboard is shown and restores it when the keyboard
        // hides. The height argument is not used.
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                findViewById<TextView>(R.id.login_tv_sign_up).visibility = View.GONE
            }

            override fun keyBoardHide(height: Int) {
                findViewById<TextView>(R.id.login_tv_sign_up).visibility = View.VISIBLE
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is offered to the Facebook manager first, since its login flow also returns
        // here. The Google result is then picked out by RC_SIGN_IN.
        FaceBookLoginManager.getInstance().setOnActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    /**
     * Turns the Google sign-in task into a server login. On success, the ID token is sent to the
     * view model and googleData carries the reply. On ApiException, loading stops and a toast
     * naming selectType is shown.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            showLoading()
            // getResult throws ApiException when sign-in failed or was canceled. Control then
            // jumps to the catch, which stops the loading shown just above.
            val account = completedTask.getResult(ApiException::class.java)
            val idToken = account?.idToken
            idToken?.let {
                viewModel.getGoogleLogin(it,"android")
            }
        } catch (e: ApiException) {
            stopLoading()
            // This is where you should update your UI based on the error code

            // The API will return one of CommonStatusCodes or GoogleSignInStatusCodes.
            LogUtil.eSuper("signInResult:failed code=" + e.statusCode)
            // SIGN_IN_CANCELLED shows the canceled toast, and any other status code shows the
            // failed toast.
            if (e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                ToastUtil.showShort(String.format(getString(R.string.authentication_canceled),selectType))
            } else {
                ToastUtil.showShort(String.format(getString(R.string.authentication_failed),selectType))
            }
        }
    }


}
