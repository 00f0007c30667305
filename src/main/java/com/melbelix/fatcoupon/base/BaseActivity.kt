/*
 * Base activity that the app's screens extend: it runs a fixed setup order, hides the soft
 * keyboard on touch and shows a shared loading dialog. It also offers navigation shortcuts and
 * email register and login requests. onCreate runs beforeContentView, then setContentView,
 * orientation, initStatusBar, initView and initData, in that order. Network calls go through
 * excuted and are tracked in compositeDisposable, which onDestroy disposes. Each request reports
 * to loginSucInfo: the bean on success, null on failure.
 */
package com.melbelix.fatcoupon.base

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.me.Login1Activity
import com.melbelix.fatcoupon.me.RegisterActivity
import com.melbelix.fatcoupon.me.bean.LoginInfoBean
import com.melbelix.fatcoupon.provider.EventBusActivityScope
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted
import com.gyf.immersionbar.ImmersionBar
import com.sysavik.mudule_base.utils.RegixUtil
import com.sysavik.mudule_base.utils.SystemUtil
import com.sysavik.mudule_base.widget.loadingdialog.LoadingDialogGifImpl
import io.reactivex.disposables.CompositeDisposable
import me.yokeyword.fragmentation.SupportActivity

abstract class BaseActivity : SupportActivity() {
    private var imm: InputMethodManager? = null
    private val mLoadingDialogInter = LoadingDialogGifImpl()
    protected var immersionBar: ImmersionBar? = null

    private val compositeDisposable = CompositeDisposable()

    open fun isRegistEvent(): Boolean {
        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        // On down and move events, the focused view is checked so that touching outside it closes
        // the keyboard; the event is still dispatched normally afterwards.
        if (ev != null && (ev.action == MotionEvent.ACTION_DOWN || ev.action == MotionEvent.ACTION_MOVE)) {
            //获得当前得到焦点的View
            val view = currentFocus
            if (view != null && SystemUtil.isShouldHideInput(view, ev)) {
                hideSoftKeyBoard()
            }
            return super.dispatchTouchEvent(ev)
        } else {
            // For every other action, the window gets the event first; if it consumes it, true is
            // returned without calling super.
            if (window.superDispatchTouchEvent(ev)) {
                return true
            }
            return super.dispatchTouchEvent(ev)
        }
    }

    open fun beforeContentView() {

    }

    abstract fun getLayoutId(): Int
    open fun initView(savedInstanceState: Bundle?) {}
    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        beforeContentView()
        // Returning 0 from getLayoutId skips setContentView, leaving the content to be set
        // elsewhere, for example in beforeContentView.
        if (getLayoutId() != 0) {
            val layoutId = getLayoutId()
            setContentView(layoutId)
        }

        try {
            // Value 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; it is not applied on API level
            // 26, and any exception from the setter is swallowed so creation continues.
            if (Build.VERSION.SDK_INT != 26) {
                requestedOrientation = 1
            }
        } catch (ex: java.lang.Exception) {

        }

        initStatusBar()

        // initView and initData run after the status bar setup and only once, in this order, on
        // each creation; savedInstanceState is passed only to initView.
        initView(savedInstanceState)
        initData()
    }

    open fun initStatusBar() {
        try {

            //设置状态栏黑色字体
            immersionBar = ImmersionBar.with(this)
            // Requests dark status bar text with 0.4f as the library's second parameter and leaves
            // the navigation bar untouched. If anything throws, immersionBar may stay null, so
            // subclasses must use it null-safely.
            immersionBar?.statusBarDarkFont(true, 0.4f)
            immersionBar?.navigationBarEnable(false)
            immersionBar?.init()
        } catch (e: Exception) {
        }
    }


    /**
     * Returns the activity itself, typed as BaseActivity; the loading dialog is shown with it.
     */
    val mContext: BaseActivity
        get() = this

    protected fun startActivity(cls: Class<*>) {
        startActivity(cls, null)
    }

    protected fun startActivityForResult(cls: Class<*>, requestCode: Int) {
        startActivityForResult(cls, null, requestCode)
    }

    protected fun startActivityForResult(
        cls: Class<*>,
        bundle: Bundle?,
        requestCode: Int
    ) {
        // Builds an explicit intent for cls; the bundle's extras are copied only when a bundle is
        // given.
        val intent = Intent()
        intent.setClass(this, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivityForResult(intent, requestCode)
    }

    protected fun startActivity(cls: Class<*>, bundle: Bundle?) {
        val intent = Intent()
        intent.setClass(this, cls)
        if (bundle != null)
            intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * The block runs with the intent as receiver before it is started, e.g. startActivity<T> {
     * putExtra("id", 5) } starts T with extra id = 5.
     */
    inline fun <reified T : Any> startActivity(block: Intent.() -> Unit) {
        val intent = Intent(this, T::class.java)
        block(intent)
        startActivity(intent)
    }

    /**
     * 隐藏软键盘
     */
    protected fun hideSoftKeyBoard() {
        // Does nothing when no view has focus; the InputMethodManager is fetched once and cached
        // in imm.
        if (currentFocus != null) {
            val headBarCurrentFocus = currentFocus
            if (null == imm) {
                imm =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            }
            if (imm != null && null != imm) {
                imm!!.hideSoftInputFromWindow(headBarCurrentFocus?.windowToken, 0)
            }
        }
    }

    /**
     * Keyboard and dialog are closed and every subscription in compositeDisposable is disposed
     * before super.onDestroy, so in-flight requests are torn down with the activity.
     */
    override fun onDestroy() {
        //hide soft keyboard
        hideSoftKeyBoard()
        mLoadingDialogInter.dismissLoadingDialog()

        compositeDisposable.dispose()

        super.onDestroy()
    }

    protected fun regEventBus(reg: Boolean) {
        if (reg) {
            // The isRegistered checks make repeated calls with the same flag no-ops instead of
            // double registering or unregistering.
            if (!EventBusActivityScope.getDefault(this).isRegistered(this)) {
                EventBusActivityScope.getDefault(this).register(this)
            }
        } else {
            if (EventBusActivityScope.getDefault(this).isRegistered(this)) {
                EventBusActivityScope.getDefault(this).unregister(this)
            }
        }
    }

    fun showLoading(titleTip: String) {
        // Both overloads and stopLoading act on the one mLoadingDialogInter instance, so a single
        // dialog is shown or dismissed.
        mLoadingDialogInter.showLoadingDialog(mContext, titleTip)
    }

    fun showLoading() {
        mLoadingDialogInter.showLoadingDialog(mContext)
    }

    fun stopLoading() {
        mLoadingDialogInter.dismissLoadingDialog()
    }


    /**
     * 点击注册
     */
    protected fun signUpDialog() {
        startActivity(RegisterActivity::class.java)
        // Overrides the transition right after starting, so the new screen slides in from the
        // bottom.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent)
    }

    /**
     * 点击登录
     */
    fun signInDialog() {
        startActivity(Login1Activity::class.java)
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent)
    }

    /**
     * 注册快速
     */
    protected fun requestRegister(email: String, password: String) {
        showLoading()
        val map = mutableMapOf<String, Any>()
        map["email"] = email
        // The password is not sent as typed; the map carries the output of RegixUtil.md5Decode32.
        map["password"] = RegixUtil.md5Decode32(password)
        Api.apiService.register(map).excuted(
            compositeDisposable,
            { bean ->
                stopLoading()
                // On success the order is: dismiss dialog, pass the bean to
                // UserLoginBiz.loginSuccess, then call loginSucInfo if one is set.
                UserLoginBiz.getInstance().loginSuccess(bean)
                //登录回调
                loginSucInfo?.invoke(bean)
            },
            { errorCode, errorMsg ->
                stopLoading()
                // errorCode is not used; the message is toasted and loginSucInfo gets null, which
                // callers treat as failure.
                ToastUtil.showShort(errorMsg)
                loginSucInfo?.invoke(null)
            })
    }

    /**
     * 注册快速 ( 带验证码 )
     */
    protected fun requestRegister(
        email: String,
        password: String,
        captchaCode: String,
        captchaId: String
    ) {
        showLoading()
        val map = mutableMapOf<String, Any>()
        map["email"] = email
        map["password"] = RegixUtil.md5Decode32(password)
        map["captchaCode"] = captchaCode
        map["captchaId"] = captchaId
        // Same flow as the two-argument register, with captchaCode and captchaId added to the
        // request body.
        Api.apiService.register(map).excuted(compositeDisposable, { bean ->
            stopLoading()
            UserLoginBiz.getInstance().loginSuccess(bean)
            //登录回调
            loginSucInfo?.invoke(bean)
        }, { errorCode, errorMsg ->
            stopLoading()
            ToastUtil.showShort(errorMsg)
            loginSucInfo?.invoke(null)
        })
    }

    /**
     * 登录快速
     */
    protected fun requestLogin(email: String, password: String) {
        showLoading()
        val map = mutableMapOf<String, Any>()
        map["email"] = email
        map["password"] = RegixUtil.md5Decode32(password)
        // Login uses the same body and callbacks as register, only against the login endpoint, so
        // both end in UserLoginBiz.loginSuccess.
        Api.apiService.login(map).excuted(compositeDisposable, { bean ->
            stopLoading()
            UserLoginBiz.getInstance().loginSuccess(bean)
            //登录回调
            loginSucInfo?.invoke(bean)
        }, { errorCode, errorMsg ->
            stopLoading()
            ToastUtil.showShort(errorMsg)
            loginSucInfo?.invoke(null)
        })
    }

    /**
     * 登录快速 ( 带验证码 )
     */
    protected fun requestLogin(
        email: String,
        password: String,
        captchaCode: String,
        captchaId: String
    ) {
        showLoading()
        val map = mutableMapOf<String, Any>()
        map["email"] = email
        map["password"] = RegixUtil.md5Decode32(password)
        map["captchaCode"] = captchaCode
        map["captchaId"] = captchaId
        // Captcha variant of login; a subclass must set loginSucInfo before calling it, or the
        // result is only handled by UserLoginBiz and the toast.
        Api.apiService.login(map).excuted(compositeDisposable, { bean ->
            stopLoading()
            UserLoginBiz.getInstance().loginSuccess(bean)
            //登录回调
            loginSucInfo?.invoke(bean)
        }, { errorCode, errorMsg ->
            stopLoading()
            ToastUtil.showShort(errorMsg)
            loginSucInfo?.invoke(null)
        })
    }


    /**
     * 注册/登录结果回调，失败时传 null
     */
    protected var loginSucInfo: ((loginInfoBean: LoginInfoBean?) -> Unit)? = null
}
