/*
 * Shows a store's shopping page inside an AgentWeb-managed WebView, preloaded through a Sonic
 * session, and runs a CouponApplier against that page. Page script calls the WebInterface bound as
 * "androidHandler". Its listener reposts those calls on the EventBus, and the main-thread
 * @Subscribe handlers here feed them to the applier, switch the scan icon, and open coupon,
 * result, error and reload dialogs. Requests from the applier to run script, reload or navigate
 * come back as events tagged with this screen's webViewId, and any event with a different id is
 * ignored. A page's window.open adds a second WebView to the container; while the container holds
 * more than one child, back, forward, refresh and script calls go to that popup instead of the
 * main view. initView must run first, because it registers on the EventBus and reads the intent
 * extras that the lateinit fields need; onDestroy unregisters and tears everything down.
 */
package com.melbelix.fatcoupon

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.melbelix.fatcoupon.analytics.FaceBookLogEvent
import com.melbelix.fatcoupon.analytics.FirebaseLogEvent
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.coupon_applier.CouponApplier
import com.melbelix.fatcoupon.coupon_applier.CouponApplierState
import com.melbelix.fatcoupon.coupon_applier.WebInterface
import com.melbelix.fatcoupon.coupon_applier.WebviewCountChecker
import com.melbelix.fatcoupon.eventBean.BadNetworkConnectionBean
import com.melbelix.fatcoupon.eventBean.CouponApplierPrepareState
import com.melbelix.fatcoupon.eventBean.CouponApplierPrepareStateBean
import com.melbelix.fatcoupon.eventBean.EvalJSBean
import com.melbelix.fatcoupon.eventBean.JsCallbackBean
import com.melbelix.fatcoupon.eventBean.ShowCouponApplyResultBean
import com.melbelix.fatcoupon.eventBean.ShowCouponApplyingProcessPopupBean
import com.melbelix.fatcoupon.eventBean.ShowErrorPopupBean
import com.melbelix.fatcoupon.eventBean.WebViewNavigateToPageBean
import com.melbelix.fatcoupon.eventBean.WebViewReloadPageBean
import com.melbelix.fatcoupon.home.dialog.BadNetworkDialog
import com.melbelix.fatcoupon.home.dialog.CouponApplyingProcessPopup
import com.melbelix.fatcoupon.home.dialog.CouponDiscountDialog
import com.melbelix.fatcoupon.home.dialog.CouponUseDialog
import com.melbelix.fatcoupon.home.dialog.ErrorDialog
import com.melbelix.fatcoupon.home.dialog.ReloadPageDialog
import com.melbelix.fatcoupon.home.viewmodel.WebDetailViewModel
import com.melbelix.fatcoupon.me.IntegralActivity
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.webview.SonicRuntimeImpl
import com.melbelix.fatcoupon.webview.SonicSessionClientImpl
import com.melbelix.fatcoupon.webview.SonicWebViewClient
import com.melbelix.fatcoupon.widget.SoftKeyBoardListener
import com.melbelix.fatcoupon.widget.WebProgress
import com.google.android.play.core.review.ReviewInfo
import com.google.gson.JsonElement
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.LogUtil
import com.tencent.sonic.sdk.SonicConfig
import com.tencent.sonic.sdk.SonicEngine
import com.tencent.sonic.sdk.SonicSession
import com.tencent.sonic.sdk.SonicSessionConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference
import java.util.UUID

class WebDetailActivity : BaseViewModelActivity<WebDetailViewModel>() {
    /**
     * Insets controller for the window, obtained in initView; it hides and shows the status and
     * navigation bars around fullscreen custom views.
     */
    private var controller:WindowInsetsControllerCompat? = null//statusBar

    var reviewInfo: ReviewInfo? = null
    /**
     * Limits viewModel.scanCoupon to one request per apply run; the coupon dialog resets it when
     * the user starts applying.
     */
    private var isLoadCoins = false
    /**
     * Point reward passed to the result dialog; the scanCouponData observer resets it to 0 on
     * every emission.
     */
    private var coinNum = 0
    private var dealId: String? = null
    private var dealName: String? = null
    private var backPrice: String? = null
    /**
     * At most one coupon dialog is kept; any existing one is dismissed before a new one is shown.
     */
    private var couponDialog: CouponUseDialog? = null
    private var objectAnimator: ObjectAnimator? = null

    /**
     * Becomes true the first time progress passes 80; after that the loading overlay stays hidden
     * and the top progress bar stops updating.
     */
    private var mIsLoadView = false
    private var mAgentWeb: AgentWeb? = null
    /**
     * doUpdateVisitedHistory clears history only when this flag and mIsResetLoad are both true,
     * and then it resets both.
     */
    private var needClearHistory = false
    private var mIsResetLoad = false
    /**
     * Popup WebView created by onCreateWindow and stacked on the AgentWeb view in the container;
     * null when no popup exists.
     */
    private var newWebView: WebView? = null
    /**
     * onPageStarted clears this flag, so the first progress callback of each page load injects the
     * applier script exactly once.
     */
    private var mIsRedirect = false
    private var sonicSession: SonicSession? = null
    private var sonicSessionClient: SonicSessionClientImpl? = null
    private lateinit var storeId: String
    private lateinit var url: String
    lateinit var storeTitle: String
    private var couponApplier: CouponApplier? = null
    /**
     * Empty until initWebData assigns a UUID; it filters EventBus requests and registers the main
     * view with WebviewCountChecker.
     */
    private var webViewId = ""
    private var webInterface: WebInterface? = null
    /**
     * Accumulates a log of main-frame navigations that is shown in the debug panel text view.
     */
    private val redirectLink = StringBuilder()
    /**
     * Spins the refresh icon. The first call creates an endless rotation of one turn per second;
     * later calls resume the animator that onProgressChanged paused once progress passed 80.
     */
    private fun circleAnim() {
        if (objectAnimator == null) {
            objectAnimator =
                ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.web_iv_refresh), "rotation", 360f)
            objectAnimator!!.duration = 1000
            objectAnimator!!.repeatCount = ValueAnimator.INFINITE
            objectAnimator!!.start()
        } else {
            objectAnimator!!.resume()
        }
    }

    /**
     * Opens a new dialog for every event received; earlier dialogs are not checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun badNetwork(badNetworkConnectionBean: BadNetworkConnectionBean){
        BadNetworkDialog().show(supportFragmentManager,"bad_network_dialog")
    }

    /**
     * Reads storeTitle, which is set in initView only when the intent carried extras.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showError(showErrorPopupBean: ShowErrorPopupBean) {
        ErrorDialog(showErrorPopupBean.type, showErrorPopupBean.errorText, showErrorPopupBean.stackTrace, storeTitle).show(supportFragmentManager, "error_dialog")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateCouponApplierPrepareState(couponApplierPrepareStateBean: CouponApplierPrepareStateBean) {
        // RED and YELLOW both show the first icon, GREEN shows the second, and any other state
        // leaves the icon unchanged.
        when (couponApplierPrepareStateBean.state) {
            CouponApplierPrepareState.RED, CouponApplierPrepareState.YELLOW -> findViewById<ImageView>(R.id.web_iv_scan)
                .setImageResource(R.mipmap.icon_scan1)
            CouponApplierPrepareState.GREEN -> findViewById<ImageView>(R.id.web_iv_scan)
                .setImageResource(R.mipmap.icon_scan2)
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebInterfaceCallback(jsCallbackBean: JsCallbackBean) {
        // Callback from page script, delivered on the main thread; the applier advances its step
        // using the callback id and the JSON payload.
        couponApplier?.step(jsCallbackBean.callbackId, jsCallbackBean.json)

        // The first callback after a reset triggers one coupon scan for this store, and only when
        // the user is logged in.
        if (!isLoadCoins)
            if (UserLoginBiz.instance.detectUserLoginStatus()) {
                viewModel.scanCoupon(storeId)
                isLoadCoins = true
            }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Registers before the page starts loading so that events posted during the load reach the
        // handlers below.
        EventBus.getDefault().register(this)
        // Header lines for the navigation log shown in the debug panel.
        redirectLink.append("\nWebView WKNavigation")
        redirectLink.append("\nWebView WKNavigation   -----   WebView.viewDidLoad()   -----")
        redirectLink.append("\nWebView WKNavigation")
        // Keeps the screen on while this page is open; onDestroy clears the flag again.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        // The scan button stays disabled until the first progress callback injects the applier
        // script.
        findViewById<ImageView>(R.id.web_iv_scan).isEnabled = false
        intent.extras?.let {
            // getString(...).toString() turns a missing key into the text "null" instead of null.
            // If the intent has no extras at all, these lateinit fields stay unset. startWeb
            // always supplies the bundle.
            storeId = it.getString("store_id").toString()
            url = it.getString("url").toString()
            storeTitle = it.getString("storeTitle").toString()
            dealId = it.getString("dealId")
            dealName = it.getString("dealName")
            backPrice = it.getString("backPrice")

            findViewById<TextView>(R.id.web_tv_title).text = storeTitle
            findViewById<TextView>(R.id.load_web_tv_name).text = "We are taking you to $storeTitle."
            findViewById<LinearLayout>(R.id.load_web_lr_all).visibility = View.VISIBLE
        }
        // An empty or missing deal id or deal name logs the store-view open event; only when both
        // are present is the deal-view event logged.
        if (dealId.isNullOrEmpty() ||dealName.isNullOrEmpty()){
            FirebaseLogEvent.webViewOnOpenFromStoreView(storeId,storeTitle,mContext)
            FaceBookLogEvent.logWebViewOnOpenFromStoreViewEvent(storeId,storeTitle,mContext)
        }else{
            FirebaseLogEvent.webViewOnOpenFromDealView(storeId,storeTitle,dealId!!,dealName!!,mContext)
            FaceBookLogEvent.logWebViewOnOpenFromDealViewEvent(storeId,storeTitle,dealId!!,dealName!!,mContext)
        }

        webInterface = WebInterface()
        webInterface?.let {
            it.setListener(object : WebInterface.Listener {
                override fun onCallback(callbackId: String, json: JsonElement) {
                    // Interface methods called from script are not on the main thread, so the
                    // payload is reposted and handled by the MAIN-mode subscriber.
                    EventBus.getDefault()
                        .post(JsCallbackBean(callbackId, json))
                }

                // pageIndex is the store connector that matches the current page, or null. The
                // index is always recorded. If the applier is running and waiting for the reload
                // after applying, it is resumed with an empty step. If it is idle and not
                // finished, a non-null index opens the coupon popup and a null index closes any
                // open one. In every other case nothing more happens.
                override fun onPageChanged(pageIndex: Int?) {
                    EventBus.getDefault().post(CouponApplierPrepareStateBean(CouponApplierPrepareState.GREEN))

                    couponApplier?.setCurrentStoreConnectorIndex(pageIndex)

                    if (couponApplier?.isActive == true && couponApplier?.curState == CouponApplierState.PAGE_RELOAD_AFTER_APPLYING) {
                        couponApplier?.step(null, null)
                    } else if (couponApplier?.isActive != true && couponApplier?.curState != CouponApplierState.FINISHED) {
                        if (pageIndex != null)
                            showApplyCouponPopup()
                        else
                            if (couponDialog != null) {
                                couponDialog?.dismissAllowingStateLoss()
                                couponDialog = null
                            }
                    }
                }

                override fun loadException(exceptionContent: String?) {
                    // Backslashes are escaped first, then quotes, LF and CR, so the escapes added
                    // later are not doubled. For example, a'b followed by a newline becomes
                    // a\'b\n, which is safe inside a single-quoted JS string. The literal \\t
                    // becomes a tab in JS.
                    val localLog = "\\t${exceptionContent?.replace("\\", "\\\\")?.replace("'", "\\'")?.replace("\n", "\\n")?.replace("\r", "\\r")}\\n"
                    // Wraps the text in a framed console.error call and posts it for evalJS, which
                    // runs it only in this screen's WebView because it carries webViewId.
                    EventBus.getDefault().post(
                        EvalJSBean(
                            "console.error('\\n┏━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━" +
                                    "━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━" +
                                    "━━━━━\\n┣---------------------------------| Java Exception |" +
                                    "-----------------------------------\\n" +
                                    "$localLog" +
                                    "┗━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━" +
                                    "━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━" +
                                    "━\\n')",
                            "==Java Exception==",
                            webViewId
                        )
                    )
                }
            })
        }

        // Any view attached to this window gives the same window-level controller; the loading
        // overlay is used here.
        controller = ViewCompat.getWindowInsetsController(findViewById<LinearLayout>(R.id.load_web_lr_all))

        // Starts the page load before the progress bar is shown and coloured.
        initWebData()
        findViewById<WebProgress>(R.id.load_web_pb).show()
        findViewById<WebProgress>(R.id.load_web_pb).setColor(
            ContextCompat.getColor(
                mContext,
                R.color.FFEA5456
            )
        )
        findViewById<ImageView>(R.id.web_iv_delete).clickWithTrigger {
            // Reads the search text for the cancel events before the field is cleared.
            val content =findViewById<EditText>(R.id.web_ed_content).text.toString()
            FirebaseLogEvent.searchOnCancel(content,mContext)
            FaceBookLogEvent.logSearchOnCancelEvent(content,mContext)
            findViewById<EditText>(R.id.web_ed_content).setText("")
        }
        findViewById<ImageView>(R.id.web_iv_point).clickWithTrigger {
            // Logged-out users get the sign-in dialog; logged-in users go to the points screen.
            if (!UserLoginBiz.instance.detectUserLoginStatus()) {
                signInDialog()
            } else
                startActivity(IntegralActivity::class.java)
        }
        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
            overridePendingTransition(
                R.anim.bottom_silent, R.anim.bottom_out
            )
        }
        findViewById<ImageView>(R.id.web_iv_scan).clickWithTrigger {
            // A known connector index means the page can be scanned now; otherwise the user is
            // offered a reload so that the page can report its index again.
            if (couponApplier?.getCurrentStoreConnectorIndex() != null) {
                showApplyCouponPopup()
            } else {
                showReloadPage()
            }
        }
        findViewById<LinearLayout>(R.id.web_lr_back).clickWithTrigger {
            // With a popup open, back first walks the popup's history. When the popup has none
            // left, it is removed and destroyed, and the main view reloads its current URL.
            if (findViewById<FrameLayout>(R.id.container).childCount > 1) {
                if (newWebView?.canGoBack() == true) {
                    newWebView?.goBack()
                } else {
                    findViewById<FrameLayout>(R.id.container).removeView(newWebView)
                    newWebView?.destroy()
                    newWebView = null
                    if (findViewById<FrameLayout>(R.id.container).childCount <= 1)
                        mAgentWeb?.urlLoader?.loadUrl(mAgentWeb?.webCreator?.webView?.url)
                }
            } else {
                // With no popup, back goes back in the main view only; leaving the screen is
                // handled by onBackPressedSupport.
                mAgentWeb?.webCreator?.webView?.goBack()
            }
            // Updates the arrow icons and enablement after every back move.
            changeImage()
        }
        findViewById<LinearLayout>(R.id.web_lr_forward).clickWithTrigger {
            // Forward goes to the popup when one exists, otherwise to the main view.
            if (findViewById<FrameLayout>(R.id.container).childCount > 1) {
                newWebView?.goForward()
            } else {
                mAgentWeb?.webCreator?.webView?.goForward()
            }
            changeImage()
        }
        findViewById<LinearLayout>(R.id.web_lr_refresh).clickWithTrigger {
            // Reload works by loading the top view's current URL again. If the popup has no URL,
            // nothing loads and the icon keeps spinning until a later progress callback passes 80.
            circleAnim()
            if (findViewById<FrameLayout>(R.id.container).childCount > 1)
                newWebView?.url?.let { newWebView?.loadUrl(it) }
            else
                mAgentWeb?.urlLoader?.loadUrl(mAgentWeb?.webCreator?.webView?.url)
        }
        findViewById<ImageView>(R.id.web_iv_close).clickWithTrigger {
            // Hides the navigation log panel and unchecks the switch so the switch state matches
            // the panel.
            findViewById<LinearLayout>(R.id.web_lr_url).visibility = View.GONE
            findViewById<SwitchCompat>(R.id.web_st).isChecked = false
        }
        findViewById<SwitchCompat>(R.id.web_st).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<LinearLayout>(R.id.web_lr_url).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.web_lr_url).visibility = View.GONE
            }
        }
        // While the soft keyboard is shown, the bottom toolbar and its divider are hidden to leave
        // the page more room.
        SoftKeyBoardListener.setListener(
            this,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {
                    findViewById<LinearLayout>( R.id.web_lr_bottom).visibility = View.GONE
                    findViewById<View>( R.id.web_line).visibility = View.GONE
                }

                override fun keyBoardHide(height: Int) {
                    findViewById<LinearLayout>(R.id.web_lr_bottom).visibility = View.VISIBLE
                    findViewById<View>(R.id.web_line).visibility = View.VISIBLE
                }
            })
        viewModel.scanCouponData.observe(this) {
            coinNum = 0
            // Points are taken only when progress is strictly between 0 and limit. For example,
            // progress 2 with limit 5 and point 10 gives 10, while progress 5 with limit 5 leaves
            // 0.
            it?.let { it1 ->
                it1.data?.let { it2 ->
                    if (it2.progress > 0 && it2.progress < it2.limit)
                        coinNum = it2.point
                }
            }
        }

        // Only debug builds show the switch that opens the navigation log panel.
        if (BuildConfig.BUILD_TYPE == "debug")
            findViewById<SwitchCompat>(R.id.web_st).visibility = View.VISIBLE
    }

    /**
     * Offers a reload whose callback repeats the refresh button's logic on whichever view is on
     * top.
     */
    private fun showReloadPage() {
        ReloadPageDialog().also {
            it.callBack = {
                circleAnim()
                if (findViewById<FrameLayout>(R.id.container).childCount > 1)
                    newWebView?.url?.let { newWebView?.loadUrl(it) }
                else
                    mAgentWeb?.urlLoader?.loadUrl(mAgentWeb?.webCreator?.webView?.url)
            }
        }
            .show(supportFragmentManager, "reload_page_dialog")
    }

    /**
     * Logs that the apply popup was shown, then replaces any open coupon dialog with a fresh one.
     */
    private fun showApplyCouponPopup() {
        FirebaseLogEvent.webViewOnApplyPopupShown(storeId,storeTitle,mContext)
        FaceBookLogEvent.logWebViewOnApplyPopupShownEvent(storeId,storeTitle,mContext)
        if (couponDialog != null) {
            couponDialog?.dismissAllowingStateLoss()
            couponDialog = null
        }

        couponDialog = CouponUseDialog(backPrice)
        couponDialog?.arguments = Bundle().also {
            // When the applier or its coupon list is null, Kotlin's toString on the null size
            // gives the text "null".
            it.putString("coupon_num", couponApplier?.coupons?.size.toString())
        }
        // Choosing to scan resets isLoadCoins, so the next script callback requests a coupon scan
        // again, and then starts the applier.
        couponDialog?.callBack = { scan ->
            if (scan) {
                isLoadCoins = false
                couponApplier?.start()
            }
        }
        couponDialog?.show(supportFragmentManager, "coupon_dialog")
    }

    /**
     * Builds the redirect URL and the auth header, prepares Sonic, creates the AgentWeb view and
     * the CouponApplier, and then starts loading.
     */
    private fun initWebData() {
        // The target URL is URI-encoded into a query parameter of a redirect endpoint, together
        // with storeId.
        val localUrl =
            "https://service.dealhub.example/redirect?url=${Uri.encode(url)}&storeId=$storeId"

        val headers = mutableMapOf<String, String>()
        UserLoginBiz.instance.let {
            if (it.detectUserLoginStatus()) {
                // The authorization header is added only for logged-in users; a missing token
                // sends an empty value.
                headers["authorization"] = it.readUserInfo()?.token ?: ""
            }
        }

        LogUtil.eSuper("localUrl==$localUrl")
        // The Sonic engine is created once per process; later screens reuse the existing instance.
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(
                SonicRuntimeImpl(mContext.applicationContext),
                SonicConfig.Builder().build()
            )
        }
        sonicSession =
            SonicEngine.getInstance().createSession(localUrl, SonicSessionConfig.Builder().build())
        // When no session is created, initWebData falls back to loading the URL directly at its
        // end.
        if (null != sonicSession) {
            sonicSessionClient = SonicSessionClientImpl()
            sonicSession!!.bindClient(sonicSessionClient)
        } else {
            LogUtil.eSuper("create sonic session fail!")
        }

        // Attaches the WebView to the container at full size. It sets the clients, the JS
        // interface, an error layout and the Sonic middleware, refuses opening other apps,
        // intercepts unknown schemes, and adds the headers only for localUrl.
        mAgentWeb = AgentWeb.with(this)//传入Activity
            .setAgentWebParent(
                findViewById<ViewGroup>(R.id.container),
                -1,
                ViewGroup.LayoutParams(-1, -1)
            )
            //使用默认进度条
            .useDefaultIndicator(-1, 3)
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .addJavascriptInterface("androidHandler", webInterface!!)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
            .setMainFrameErrorView(R.layout.layout_load_error, -1)
            .useMiddlewareWebClient(SonicWebViewClient(sonicSession))
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
            .interceptUnkownUrl()
            .additionalHttpHeader(localUrl, headers)
            .createAgentWeb()
            .ready()
            .go(localUrl)

        if (BuildConfig.BUILD_TYPE == "debug")
            AgentWebConfig.debug()

        // A fresh UUID per screen keeps two open instances of this activity from acting on each
        // other's events.
        webViewId = UUID.randomUUID().toString()
        couponApplier =
            CouponApplier(webViewId, storeId, WeakReference(this))
        couponApplier?.init()
        couponApplier?.setCallBackCode { findViewById<TextView>(R.id.web_tv_code).text = "$it active promo codes" }
        // Registers the main view under this id; onDestroy removes it.
        mAgentWeb?.webCreator?.webView?.let { WebviewCountChecker.addWebviewId(webViewId, WeakReference(it)) }

        initWebSetting(mAgentWeb?.webCreator?.webView)
        // In Sonic mode the client binds to the AgentWeb view and signals that it is ready;
        // otherwise the URL is loaded with the headers directly.
        if (null != sonicSessionClient) {
            sonicSessionClient!!.bindWebView(mAgentWeb)
            sonicSessionClient!!.clientReady()
        } else { // default mode
            mAgentWeb?.urlLoader?.loadUrl(localUrl, headers)
        }
    }

    /**
     * Updates the arrows from the popup when one exists, otherwise from the main view.
     */
    private fun changeImage() {
        if (findViewById<FrameLayout>(R.id.container).childCount > 1) {
            newWebView?.let { webBackNext(it) }
        } else mAgentWeb?.webCreator?.webView?.let { webBackNext(it) }
    }

    /**
     * Enables each arrow only when that direction has history, and sets the matching icon for each
     * state.
     */
    private fun webBackNext(it: WebView) {
        if (it.canGoBack()) {
            findViewById<LinearLayout>(R.id.web_lr_back).isEnabled = true
            findViewById<ImageView>(R.id.web_iv_back).setImageResource(R.mipmap.back_defult)
        } else {
            findViewById<LinearLayout>(R.id.web_lr_back).isEnabled = false
            findViewById<ImageView>(R.id.web_iv_back).setImageResource(R.mipmap.back_active)
        }
        if (it.canGoForward()) {
            findViewById<LinearLayout>(R.id.web_lr_forward).isEnabled = true
            findViewById<ImageView>(R.id.web_iv_forward).setImageResource(R.mipmap.progress_default)
        } else {
            findViewById<LinearLayout>(R.id.web_lr_forward).isEnabled = false
            findViewById<ImageView>(R.id.web_iv_forward).setImageResource(R.mipmap.progress_active)
        }
    }

    /**
     * Applied to both the main view and each popup: JavaScript and DOM storage are on, zoom is
     * off, and no cache is used.
     */
    private fun initWebSetting(webView: WebView?) {
        webView?.settings?.also {
            it.javaScriptEnabled = true
            it.loadsImagesAutomatically = true
            it.setNeedInitialFocus(true)
            it.useWideViewPort = true
            it.loadWithOverviewMode = true
            it.domStorageEnabled = true
            it.builtInZoomControls = false
            it.setSupportZoom(false)
            it.allowFileAccess = true
            it.allowFileAccessFromFileURLs = false
            it.allowUniversalAccessFromFileURLs = false
            it.setAppCacheEnabled(false)
            it.cacheMode = WebSettings.LOAD_NO_CACHE

            // Case-insensitive substring match against the activity's original url, not the
            // redirect URL. An entry matches anywhere in the string, including the query.
            val needUA =
                listOf(
                    "aliexpress.com",
                    "toofaced.com",
                    "dermadoctor.com",
                    "missguidedus.com",
                    "esteelauder.com",
                    "clinique.com",
                    "wildone.com",
                    "chaserbrand.com",
                    "smashbox.com",
                    "avacaremedical.com",
                    "newegg.com",
                    "origins.com",
                    "yamibuy.com",
                    "maccosmetics.com",
                    "bobbibrowncosmetics.com",
                    "fragrancenet.com",
                    "nike.com",
                    "wish.com",
                    "gamestop.com",
                    "loft.com",
                    "dealgenius.com",
                    "aveda.com",
                    "bluemercury.com",
                    "moroccanoil.com",
                    "lens.com",
                    "yoox.com",
                    "aveda.com",
                    "boostmobile.com",
                    "jomashop.com",
                    "loveshackfancy.com",
                    "zalando-lounge.de",
                    "shopee.ph",
                    "canva.com",
                    "stevemadden.com",
                    "verishop.com",
                    "academy.com",
                    "stitchfix.com",
                    "diamondcbd.com",
                    "jrdunn.com",
                    "fleetfeet.com",
                    "topps.com",
                    "labseries.com",
                    "inkifi.com",
                    "spierandmackay.com",
                ).any { url.contains(it, true) }

            // A match replaces the default user agent with a fixed mobile browser user agent
            // string.
            if (needUA)
                it.userAgentString =
                    "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 " +
                            "(KHTML, like Gecko) Version/10.0 Chrome/86.0.4230.0 Mobile Safari/537.36"

            // Together these let window.open reach onCreateWindow, which creates the popup
            // WebView.
            it.setSupportMultipleWindows(true)
            it.javaScriptCanOpenWindowsAutomatically = true
            it.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showApplyResultPopup(showCouponApplyResultBean: ShowCouponApplyResultBean) {
        showCouponApplyResultBean.discount.let {
            CouponDiscountDialog(it,coinNum,backPrice).also { dialog ->
                dialog.callBack = ApplyResultPopupHandler(showCouponApplyResultBean,this)
                dialog.show(supportFragmentManager, "dialog_discount")
            }
            // A non-empty discount logs success; an empty or null discount logs "not found" unless
            // the user stopped the applier manually.
            if (!it.isNullOrEmpty()){
                FirebaseLogEvent.webViewOnApplyingSuccess(storeId,storeTitle,it,mContext)
                FaceBookLogEvent.logWebViewOnApplyingSuccessEvent(storeId,storeTitle,it,mContext)
            }else{
                if (couponApplier?.isManualStop!!){
                    return
                }
                FirebaseLogEvent.webViewOnApplyingNotFound(storeId,storeTitle,mContext)
                FaceBookLogEvent.logWebViewOnApplyingNotFoundEvent(storeId,storeTitle,mContext)
            }
        }
    }

    /**
     * Runs applier script only for this screen's id, after a 250 ms delay, on the popup when one
     * exists or otherwise through AgentWeb's JS entry. The script result is ignored and only the
     * debug message is logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun evalJS(evalJSBean: EvalJSBean) {
        if (evalJSBean.webViewId != webViewId) return
        if (findViewById<FrameLayout>(R.id.container).childCount > 1) {
            // add 250 ms default;
            newWebView?.postDelayed(
                {
                    newWebView?.evaluateJavascript(evalJSBean.code) { _ ->
                        LogUtil.eSuper(evalJSBean.debugMessage)
                    }
                },
                250
            )
        } else {
            mAgentWeb?.webCreator?.webView?.postDelayed(
                {
                    mAgentWeb?.jsAccessEntrace?.callJs(evalJSBean.code) { _ ->
                        LogUtil.eSuper(evalJSBean.debugMessage)
                    }
                },
                250
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reloadPage(webViewReloadPageBean: WebViewReloadPageBean? = null) {
        if (webViewReloadPageBean == null || webViewReloadPageBean.webViewId != webViewId) return

        if (findViewById<FrameLayout>(R.id.container).childCount > 1) {
            newWebView?.url?.let { newWebView?.loadUrl(it) }
        } else {
            mAgentWeb?.urlLoader?.loadUrl(mAgentWeb?.webCreator?.webView?.url)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun navigateToPage(webViewNavigateToPageBean: WebViewNavigateToPageBean) {
        if (webViewNavigateToPageBean.webViewId != webViewId) return
        if (findViewById<FrameLayout>(R.id.container).childCount > 1) {
            newWebView?.loadUrl(webViewNavigateToPageBean.url)
        } else {
            mAgentWeb?.urlLoader?.loadUrl(webViewNavigateToPageBean.url)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showCouponApplyingProcessPopup(showCouponApplyingProcessPopupBean: ShowCouponApplyingProcessPopupBean) {
        FirebaseLogEvent.webViewOnApplyingStarted(storeId,storeTitle,mContext)
        FaceBookLogEvent.logWebViewOnApplyingStartedEvent(storeId,storeTitle,mContext)
        val popup =
            CouponApplyingProcessPopup(showCouponApplyingProcessPopupBean.couponAmount, couponApplier?.coupons)
                .also {
                    it.callBack = {
                        FirebaseLogEvent.webViewOnApplyingManuallyStopped(storeId,storeTitle,mContext)
                        FaceBookLogEvent.logWebViewOnApplyingManuallyStoppedEvent(storeId,storeTitle,mContext)
                        couponApplier?.stop(false, true)
                    }
                }
        popup.show(supportFragmentManager, "dialog_loading_coupon")
    }

    /**
     * Shared by the AgentWeb main view and every popup, so all of these callbacks fire for both.
     */
    private val mWebViewClient: WebViewClient = object : WebViewClient() {

        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            super.doUpdateVisitedHistory(view, url, isReload)
            // Clears history only after a load completed (needClearHistory) and a reset was
            // requested, then refreshes the arrows.
            if (mIsResetLoad && needClearHistory) {
                mIsResetLoad = false
                needClearHistory = false
                view?.clearHistory()
                changeImage()
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, req: WebResourceRequest?): Boolean {
            // Only main-frame requests are added to the navigation log; the decision itself is
            // left to the superclass.
            if (req != null && req.isForMainFrame) {
                redirectLink.append("\n\nWebView WKNavigation | " + " 30* " + " | " + req.url + "\n")
                findViewById<TextView>(R.id.web_tv_content).text = redirectLink.toString()
            }
            return super.shouldOverrideUrlLoading(view, req)
        }


        override fun onRenderProcessGone(
            view: WebView?,
            detail: RenderProcessGoneDetail
        ): Boolean {
            // Android calls this callback only from API 26 on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // 在api26以下不会进行处理，
                return false;
            } else {
                // Removes the crashed view from its parent and destroys it. Returning true tells
                // the system the app handled the crash, so the process is not killed.
                super.onRenderProcessGone(view, detail);
                val parent = view?.parent;
                if (parent != null) {
                    // 移除发生异常的webView
                    (parent as ViewGroup).removeView(view);
                    view?.destroy();
                }
                return true;
            }
        }

        override fun shouldOverrideUrlLoading(webView: WebView, str: String): Boolean {
            // http and https links load in the same view, and false is returned. Any other scheme
            // is handed to an ACTION_VIEW intent, launch failures are ignored, and true keeps the
            // WebView from loading it.
            if (str.startsWith("http://") || str.startsWith("https://")) {
                mIsRedirect = true
                webView.loadUrl(str)
                return false
            } else {
                try {
                    startActivity(Intent("android.intent.action.VIEW", Uri.parse(str)))
                } catch (e: Exception) {
                }
                return true
            }
        }

        override fun onPageStarted(view: WebView?, s: String?, bitmap: Bitmap?) {
            super.onPageStarted(view, s, bitmap)
            // Resetting this flag makes the next progress callback inject the applier script into
            // the new page.
            mIsRedirect = false
            LogUtil.eSuper("onPageStarted() | $s")
            // Every new page first shows the not-ready state, with scanning disabled until
            // injection.
            EventBus.getDefault().post(CouponApplierPrepareStateBean(CouponApplierPrepareState.RED))
            findViewById<ImageView>(R.id.web_iv_scan).isEnabled = false
            findViewById<ImageView>(R.id.web_iv_scan).setImageResource(R.mipmap.icon_scan1)
            // A finished applier goes back to NOT_ACTIVE, so the new page can offer the coupon
            // popup again.
            if (couponApplier?.curState == CouponApplierState.FINISHED)
                couponApplier?.curState = CouponApplierState.NOT_ACTIVE
            // The condition means "active and not awaiting the reload after applying". For
            // example, an active applier in any other state is stopped by navigation, while the
            // expected reload is left running.
            if (!(couponApplier?.curState == CouponApplierState.PAGE_RELOAD_AFTER_APPLYING || couponApplier?.isActive != true)) {
                couponApplier?.stop()
            }
        }

        override fun onPageFinished(view: WebView, s: String) {
            LogUtil.eSuper("onPageFinished() | $s")
            // Page-navigation events are logged only for pages outside the app's own service
            // hosts, together with the page title.
            if (!s.startsWith("https://apis.dealhub.example") &&!s.startsWith("https://www.dealhub.example")  ){
                FirebaseLogEvent.webViewOnPageNavigate(storeId,storeTitle,s,view.title.toString(),mContext)
                FaceBookLogEvent.logWebViewOnPageNavigateEvent(storeId,storeTitle,s,view.title.toString(),mContext)
            }
            super.onPageFinished(view, s)
        }
    }

    /**
     * Shared by the main view and the popups; it handles fullscreen, popup windows and load
     * progress.
     */
    private val mWebChromeClient: WebChromeClient = object : WebChromeClient() {

        override fun onShowCustomView(
            view: View?,
            callback: android.webkit.WebChromeClient.CustomViewCallback?
        ) {
            super.onShowCustomView(view, callback)
            // Fullscreen content such as video hides the system bars; onHideCustomView shows them
            // again.
            controller?.hide(WindowInsetsCompat.Type.statusBars())
            controller?.hide(WindowInsetsCompat.Type.navigationBars())
        }

        override fun onHideCustomView() {
            super.onHideCustomView()
            controller?.show(WindowInsetsCompat.Type.statusBars())
            controller?.show(WindowInsetsCompat.Type.navigationBars())
            try {
                // Re-applies the base class's status bar styling after the bars return; any
                // failure is ignored.
                immersionBar?.statusBarDarkFont(true, 0.4f)
                immersionBar?.init()
            } catch (e: Exception) {

            }
        }

        override fun onCreateWindow(
            view: WebView,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message
        ): Boolean {
            // Any existing popup is removed and destroyed first, so the container holds at most
            // the main view plus one popup.
            LogUtil.eSuper("onCreateWindow==")
            if (newWebView != null) {
                findViewById<FrameLayout>(R.id.container).removeView(newWebView)
                newWebView?.destroy()
            }
            newWebView = WebView(view.context)
            initWebSetting(newWebView)
            newWebView?.webChromeClient = this
            newWebView?.webViewClient = mWebViewClient
            // The popup gets the same settings, clients and JS interface, so the applier can also
            // work inside it.
            newWebView?.addJavascriptInterface(webInterface!!, "androidHandler")
            val params = FrameLayout.LayoutParams(-1, -1)
            newWebView?.layoutParams = params
            findViewById<FrameLayout>(R.id.container).addView(newWebView)
            // Passing the new view back through the transport and sending the message makes
            // WebView load the opened window into it; returning true confirms the window was
            // created.
            val transport = resultMsg.obj as WebView.WebViewTransport
            transport.webView = newWebView
            resultMsg.sendToTarget()
            return true
        }

        override fun onCloseWindow(p0: WebView?) {
            super.onCloseWindow(p0)
            LogUtil.eSuper("onCloseWindow==")
            // Removes the stored popup whatever window is closing, then clears the reference so
            // the main view is on top again.
            if (newWebView != null) {
                findViewById<FrameLayout>(R.id.container).removeView(newWebView)
                newWebView?.destroy()
                newWebView = null
            }
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Logs the activity's original url, not the URL of the view reporting progress.
            LogUtil.eSuper("onProgressChanged() | $url ")
            // The first progress callback after each page start injects the applier script and
            // enables the scan button.
            if (!mIsRedirect) {
                mIsRedirect = true
                couponApplier?.inject(true)
                findViewById<ImageView>(R.id.web_iv_scan).isEnabled = true
            }
            if (!mIsLoadView) {
                findViewById<WebProgress>(R.id.load_web_pb).setProgress(newProgress)
            }
            // The first time progress passes 80, the loading overlay is hidden for good. Every
            // later report above 80 refreshes the arrows and pauses the refresh spinner.
            if (newProgress > 80) {
                if (!mIsLoadView) {
                    findViewById<WebProgress>(R.id.load_web_pb).hide()
                    findViewById<LinearLayout>(R.id.load_web_lr_all).visibility = View.GONE
                    mIsLoadView = true
                }
                changeImage()
                if (objectAnimator?.isRunning == true)
                    objectAnimator?.pause()
            }

            // A fully loaded page allows doUpdateVisitedHistory to clear history when a reset is
            // pending.
            if (newProgress == 100)
                needClearHistory = true
        }
    }

    override fun onBackPressedSupport() {
        // A popup consumes back presses: first through its own history, then by closing and
        // reloading the main view's current URL.
        if (findViewById<FrameLayout>(R.id.container).childCount > 1) {
            if (newWebView?.canGoBack() == true) {
                newWebView?.goBack()
            } else {
                findViewById<FrameLayout>(R.id.container).removeView(newWebView)
                newWebView?.destroy()
                newWebView = null
                mAgentWeb?.urlLoader?.loadUrl(mAgentWeb?.webCreator?.webView?.url)
            }
        } else {
            // AgentWeb's back returns true while it can still handle the press; otherwise the
            // screen closes with the slide-out animation.
            if (mAgentWeb?.back() != true) {
                finish()
                overridePendingTransition(
                    R.anim.bottom_silent, R.anim.bottom_out
                )
            }
        }
    }

    override fun onDestroy() {
        // Teardown goes in order: UI, then the EventBus, then the applier, the popup, the registry
        // entry, the main WebView, and Sonic. super.onDestroy runs last.
        objectAnimator?.cancel()
        objectAnimator = null
        if (couponDialog != null) {
            couponDialog?.dismissAllowingStateLoss()
            couponDialog = null
        }

        findViewById<WebProgress>(R.id.load_web_pb)?.reset()

        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.clearFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)

        reviewInfo = null

        // Unregisters before disposing the applier, so no subscriber runs against a disposed
        // applier.
        EventBus.getDefault().unregister(this)
        couponApplier?.dispose()
        couponApplier = null
        if (findViewById<FrameLayout>(R.id.container).childCount > 1) {
            findViewById<FrameLayout>(R.id.container).removeView(newWebView)
            newWebView?.destroy()
            newWebView = null
        }

        // Removes this screen's main view from the registry filled in initWebData.
        WebviewCountChecker.removeWebviewId(webViewId)

        try {
            mAgentWeb?.webCreator?.webView?.settings?.cacheMode =
                WebSettings.LOAD_NO_CACHE
            // Deletes the WebView cache databases and clears cache, history and form data before
            // destroying the view.
            deleteDatabase("webviewCache.db")
            deleteDatabase("webview.db")
            mAgentWeb?.webCreator?.webView?.clearCache(true)
            mAgentWeb?.webCreator?.webView?.clearHistory()
            mAgentWeb?.webCreator?.webView?.clearFormData()
            //清除网页访问留下的缓存
            AgentWebConfig.clearDiskCache(mContext.applicationContext)
            mAgentWeb?.destroy()
            mAgentWeb?.webCreator?.webView?.settings?.javaScriptEnabled = false
            mAgentWeb?.webCreator?.webView?.destroy()
            mAgentWeb = null
        } catch (e: Exception) {
            // The exception is printed by printStackTrace; the log line appends Unit, which prints
            // as kotlin.Unit.
            e.printStackTrace()

            LogUtil.eSuper("onDestroy() error " + Unit)
        }

        // The Sonic session is destroyed after the WebView it was bound to, and both references
        // are cleared.
        sonicSession?.destroy()

        sonicSession = null
        sonicSessionClient = null

        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.act_web
    }

    companion object {
        /**
         * Opens a store either in the external browser or in this activity, depending on
         * appOpenMode.
         */
        fun startWeb(
            mContext: Context,
            appOpenMode: String?,
            url: String?,
            storeId: String?,
            storeTitle: String?,
            dealId: String?,
            dealName: String,
            backPrice: String?
        ) {
            LogUtil.eSuper("storeId==$storeId")
            LogUtil.eSuper("appOpenMode==$appOpenMode")
            // "browser" mode opens the redirect URL with the user id, storeId and encoded url in
            // an external viewer. A null user id is written into the URL as "null". Any failure,
            // including a context that is not an Activity, shows a toast.
            if (appOpenMode == "browser") {
                try {
                    val uri =
                        Uri.parse("https://service.dealhub.example/redirect?t=${UserLoginBiz.instance.readUserInfo()?.data?.id}&storeId=$storeId&url=${Uri.encode(url)}")
                    val intent = Intent("android.intent.action.VIEW", uri)
                    (mContext as Activity).startActivity(intent)
                } catch (e: Exception) {
                    ToastUtil.showShort("Link error")
                }
            } else {
                val intent =
                    Intent(mContext, WebDetailActivity::class.java)
                val bundle = Bundle()
                // These keys must match the ones that initView reads.
                bundle.putString("url", url)
                bundle.putString("store_id", storeId)
                bundle.putString("storeTitle", storeTitle)
                bundle.putString("backPrice", backPrice)
                bundle.putString("dealId", dealId)
                bundle.putString("dealName", dealName)
                intent.putExtras(bundle)
                // The bundle is also passed as startActivity options; the cast below needs
                // mContext to be an Activity.
                mContext.startActivity(intent, bundle)
                (mContext as Activity).overridePendingTransition(
                    R.anim.bottom_in, R.anim.bottom_silent
                )
            }
        }
    }

}
