/*
 * Gives fragments a ViewModel of type T, found by reading the subclass's generic argument through
 * reflection. The lifecycle runs in order: onAttach stores the context, onCreate may join the
 * activity-scoped event bus, onCreateView inflates getLayoutRes and builds the ViewModel,
 * onActivityCreated calls initView, and the lazy-init callback calls loadData. Helpers share one
 * loading dialog, start activities, and send login or register requests whose subscriptions go
 * into a container that onDestroyView disposes.
 */
package com.melbelix.fatcoupon.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.me.Login1Activity
import com.melbelix.fatcoupon.me.RegisterActivity
import com.melbelix.fatcoupon.me.bean.LoginInfoBean
import com.melbelix.fatcoupon.provider.EventBusActivityScope
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted
import com.sysavik.mudule_base.widget.loadingdialog.LoadingDialogGifImpl
import io.reactivex.disposables.CompositeDisposable
import me.yokeyword.fragmentation.SupportFragment
import java.lang.reflect.ParameterizedType

@Suppress("UNCHECKED_CAST")
abstract class BaseFragment<T : BaseViewModel> : SupportFragment() {

    protected lateinit var viewModel: T

    private var isDataAdd: Boolean = false

    /**
     * Takes the first type argument of the direct superclass, so a subclass must extend
     * BaseFragment with a concrete ViewModel class, for example BaseFragment<HomeViewModel>. If
     * the subclass is itself generic, that argument is a type variable and the cast to Class
     * fails.
     */
    private val tClass: Class<T>
        get() = ((javaClass.genericSuperclass
            ?: throw NullPointerException("null cannot be cast to non-null type java.lang.reflect.ParameterizedType"))
            as ParameterizedType).actualTypeArguments[0] as Class<T>

    /**
     * Holds the subscriptions made by the request helpers. onDestroyView disposes it, and the
     * field is created once per instance, so RxJava disposes anything added after that at once.
     */
    private val compositeDisposable = CompositeDisposable()

    protected lateinit var mContext: Context

    private val mLoadingDialogInter: LoadingDialogGifImpl = LoadingDialogGifImpl()

    /**
     * Subclasses set this to hear the outcome of a request: it gets the returned bean on success,
     * and null when a register request fails.
     */
    protected var loginSucInfo:((LoginInfoBean?)->Unit)?=null

    override fun onAttach(context: Context) {
        mContext = context
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // isRegistEvent is checked again in onDestroy, so it must return the same value both times
        // for register and unregister to pair up.
        if (isRegistEvent()) {
            EventBusActivityScope.getDefault(_mActivity).register(this)
        }
    }

    open fun isRegistEvent(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated with attachToRoot false, and the parent check below detaches it if
        // it already has a parent before it is returned.
        val view = inflater.inflate(getLayoutRes(), container, false)
        val parent = view?.parent
        parent?.run {
            (parent as ViewGroup).removeView(view)
        }
        // ViewModelProvider(this) scopes the ViewModel to this fragment, not to the host activity.
        viewModel = ViewModelProvider(this).get(tClass)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    abstract fun getLayoutRes(): Int

    open fun initView() {
    }

    private fun load() {
        isDataAdd = true
        loadData()
    }

    open fun loadData() {
    }

    /**
     * Data loading starts here rather than in onCreateView, so loadData runs on the fragment's
     * lazy initialization, separate from initView.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        load()
    }

    fun showLoading(titleTip: String) {
        mLoadingDialogInter.showLoadingDialog(mContext,titleTip)
    }

    fun showLoading() {
        mLoadingDialogInter.showLoadingDialog(mContext)
    }

    fun stopLoading(){
        mLoadingDialogInter.dismissLoadingDialog()
    }

    override fun onDestroyView() {
        isDataAdd = false
        if (mContext!=null){
            mLoadingDialogInter.dismissLoadingDialog()
        }
        compositeDisposable.dispose()
        super.onDestroyView()
    }

    override fun onDestroy() {
        if (isRegistEvent()) {
            EventBusActivityScope.getDefault(_mActivity).unregister(this)
        }
        super.onDestroy()
    }

    protected fun startActivity(cls: Class<*>) {
        startActivity(cls, null)
    }

    protected fun startActivityForResult(cls: Class<*>, requestCode:Int) {
        startActivityForResult(cls, null,requestCode)
    }

    protected fun startActivityForResult(cls: Class<*>, mBundle: Bundle?,requestCode:Int) {
        val intent = Intent()
        intent.setClass(mContext, cls)
        if (null != mBundle) {
            intent.putExtras(mBundle)
        }
        startActivityForResult(intent,requestCode)
    }

    protected fun startActivity(cls: Class<*>, bundle: Bundle?) {
        val intent = Intent()
        intent.setClass(mContext, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        hideSoftInput()
    }

    /**
     * overridePendingTransition must directly follow startActivity for the slide-in from the
     * bottom to apply to this launch.
     */
    protected fun signUpDialog() {
        startActivity(RegisterActivity::class.java)
        _mActivity.overridePendingTransition(R.anim.bottom_in,R.anim.bottom_silent)
    }
    protected fun signInDialog() {
        startActivity(Login1Activity::class.java)
        _mActivity.overridePendingTransition(R.anim.bottom_in,R.anim.bottom_silent)
    }
    //注册
    private fun requestRegister(email: String, password: String) {
        showLoading()
        // The credentials go under the keys email and password. The subscription joins
        // compositeDisposable, so onDestroyView cancels it.
        val registMap: MutableMap<String, Any> = mutableMapOf()
        registMap["email"] = email
        registMap["password"] = password
        Api.apiService.register(registMap).excuted(compositeDisposable, {
            stopLoading()
            // The session is saved through UserLoginBiz before loginSucInfo runs, so the listener
            // already sees the new login state.
            UserLoginBiz.getInstance().loginSuccess(it)
            loginSucInfo?.invoke(it)
        }, { code, msg ->
            stopLoading()
            ToastUtil.showShort(msg)
            loginSucInfo?.invoke(null)
        })
    }
    //登录
    private fun requestLogin(email: String, password: String) {
        showLoading()
        val params: MutableMap<String, Any> = mutableMapOf()
        params["email"] = email
        params["password"] = password
        Api.apiService.login(params).excuted(compositeDisposable, {
            stopLoading()
            UserLoginBiz.getInstance().loginSuccess(it)
            loginSucInfo?.invoke(it)
        }, { code, msg ->
            stopLoading()
            ToastUtil.showShort(msg)
        })
    }
}
