/*
 * Drives coupon testing inside a store web view by talking to injected JavaScript through EventBus
 * events. init starts three independent loads: the coupon list from the API, the store connector
 * script downloaded from a URL the API returns, and two bundled asset scripts. Each load calls
 * inject, which evaluates the combined script only once all three are ready and inject(true) has
 * been requested. start then runs a state machine in step, which is re-entered with each
 * JavaScript callback result; every call is tagged with a fresh UUID and guarded by a timeout
 * coroutine. The run tries coupons in order, stops at the first that lowers the cart total, and
 * stop posts the outcome.
 */
package com.melbelix.fatcoupon.coupon_applier

import android.content.Context
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.eventBean.BadNetworkConnectionBean
import com.melbelix.fatcoupon.eventBean.CloseCouponApplyingProcessPopupBean
import com.melbelix.fatcoupon.eventBean.CouponApplierPrepareState
import com.melbelix.fatcoupon.eventBean.CouponApplierPrepareStateBean
import com.melbelix.fatcoupon.eventBean.ErrorPopupType
import com.melbelix.fatcoupon.eventBean.EvalJSBean
import com.melbelix.fatcoupon.eventBean.ShowCouponApplyResultBean
import com.melbelix.fatcoupon.eventBean.ShowCouponApplyingProcessPopupBean
import com.melbelix.fatcoupon.eventBean.ShowErrorPopupBean
import com.melbelix.fatcoupon.eventBean.UpdateCouponApplyingProcessPopupBean
import com.melbelix.fatcoupon.eventBean.WebViewNavigateToPageBean
import com.melbelix.fatcoupon.eventBean.WebViewReloadPageBean
import com.melbelix.fatcoupon.utils.excuted
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.sysavik.mudule_base.utils.LogUtil
import com.sysavik.mudule_base.utils.RegixUtil
import io.reactivex.disposables.CompositeDisposable
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

/** The delay to wait between two consecutive coupon applier actions. */
const val DELAY_BETWEEN_ACTIONS = 250L

/**
 * webViewId is attached to every EvalJSBean and reload or navigate event, so the receiver can
 * route them to the right web view; the context is used only for reading assets.
 */
class CouponApplier(
    private val webViewId: String,
    private val storeId: String,
    private val context: WeakReference<Context>
    ) {

    /**
     * Holds the API subscriptions, which dispose() cancels.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Receives the coupon count each time the coupon request completes: the list size on success,
     * 0 on failure.
     */
    private var callBackCode : ((count:Int)->Unit)? = null

    fun setCallBackCode(mCallBackCode: ((count:Int)->Unit)?) {
        callBackCode = mCallBackCode
    }

    fun getCallBackCode(): ((count:Int)->Unit)? {
        return callBackCode
    }

    /**
     * Once set by dispose it is never reset, so load callbacks, inject, step, timeouts and error
     * toasts all become no-ops.
     */
    var isDisposed = false

    /**
     * True only between start and stop; step ignores replies while it is false.
     */
    var isActive = false
    var isManualStop = false

    /**
     * Timeout job for the JavaScript call in flight; step cancels it when a reply is accepted, and
     * reset cancels it as well.
     */
    internal var curCallbackTimeout: Job? = null

    var coupons = mutableListOf<Coupon>()

    /**
     * step refuses to advance while this is null, except in PAGE_RELOAD_AFTER_APPLYING.
     */
    private var currentStoreConnectorIndex: Int? = null
    fun setCurrentStoreConnectorIndex(index: Int?) {
        currentStoreConnectorIndex = index
    }

    fun getCurrentStoreConnectorIndex(): Int? {
        return currentStoreConnectorIndex
    }

    /**
     * These four flags must all be true before inject evaluates anything.
     */
    private var couponsLoaded = false
    private var scriptsLoaded = false
    private var shouldInjectWhenReady = false
    internal var connectorLoaded = false
    /**
     * Because the property is private, the anonymous object's members stay accessible. The cache
     * survives across init calls, so a script that was read successfully is not read again.
     */
    private val injectScriptsCache = object {
        var fatcouponEnv: String? = null
        var fatcouponModules: String? = null
        var fatcouponConnector: String? = null
    }
    /**
     * The order of the loads does not matter, because each one ends by calling inject and inject
     * waits for every flag. loadScripts runs on the calling thread; the other two complete
     * asynchronously.
     */
    fun init() {
        loadCoupons()
        loadConnector()
        loadScripts()
    }

    /**
     * An empty list leaves couponsLoaded false, so no injection happens until init runs again.
     */
    private fun loadCoupons() {
        Api.apiService.getCoupons(storeId).excuted(compositeDisposable, { value ->
            if(isDisposed) return@excuted

            coupons.clear()
            value.data.forEach { coupons.add(Coupon(it)) }
            if(callBackCode != null) {
                callBackCode!!(coupons.size)
            }

            if(coupons.size == 0) {
                LogUtil.eSuper("CouponApplier.loadCoupons() | coupons is empty")
                return@excuted
            }
            LogUtil.eSuper("CouponApplier.loadCoupons() | coupons loaded!")
            couponsLoaded = true
            inject()
        }, { _, msg ->
            if(isDisposed) return@excuted
            if(callBackCode != null) {
                callBackCode!!(0)
            }
            coupons.clear()
            showErrorToast("CouponApplier.loadCoupons()\ncoupons API request failed\n$msg")
            LogUtil.eSuper("ERROR: CouponApplier.loadCoupons() | request failed")
        })
    }
    /**
     * A null read stops here without setting scriptsLoaded; a later init retries only the scripts
     * still missing from the cache.
     */
    private fun loadScripts() {
        if (injectScriptsCache.fatcouponEnv == null) {
            injectScriptsCache.fatcouponEnv = readAsset("fatcoupon-env.js");
            if (injectScriptsCache.fatcouponEnv == null)
                return;
        }
        if (injectScriptsCache.fatcouponModules == null) {
            injectScriptsCache.fatcouponModules = readAsset("fatcoupon-modules.js");
            if (injectScriptsCache.fatcouponModules == null)
                return;
        }
        if(isDisposed) return;

        scriptsLoaded = true
        inject()
    }

    /**
     * Works in two stages: the API returns a script URL, then OkHttp downloads its text with a 15
     * s connect timeout and 20 s read and write timeouts.
     */
    private fun loadConnector() {
        Api.apiService.getStoreScript(storeId).excuted(compositeDisposable, { value ->
            if(isDisposed) return@excuted

            val request = Request.Builder()
                .url(value.data.script)
                .build()
            val okHttpClient = OkHttpClient.Builder()
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build()
            val call = okHttpClient.newCall(request)
            call.enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    // Closing the unsuccessful response releases its connection before returning.
                    if (!response.isSuccessful) {
                        response.close()
                        showErrorToast("CouponApplier.loadConnector()\nconnector request failed\nHTTP ${response.code()}")
                        LogUtil.eSuper("ERROR: CouponApplier.loadConnector() | connector request failed")
                        return
                    }

                    // A null body makes the InputStreamReader constructor throw, which the catch
                    // reports, leaving the connector null. Each line gets its '\n' back because
                    // lineSequence strips line breaks; without them, a JavaScript // comment would
                    // swallow the code that follows it.
                    try {
                        injectScriptsCache.fatcouponConnector =
                            BufferedReader(InputStreamReader(response.body()?.byteStream())).use { reader ->
                                val builder = StringBuilder();
                                reader.lineSequence().forEach {
                                    builder.append(it).append('\n')
                                }
                                builder.toString()
                            }
                    } catch (ex: Exception) {
                        showErrorToast("CouponApplier.loadConnector()\nconnector file loading failed\n${ex.message}")
                        LogUtil.eSuper("ERROR: CouponApplier.loadConnector() | connector file loading failed")
                    }

                    // An empty download counts as a failure, and connectorLoaded stays false.
                    if (injectScriptsCache.fatcouponConnector.isNullOrEmpty()) {
                        LogUtil.eSuper("CouponApplier.loadConnector() | connector is empty")
                        return;
                    }

                    LogUtil.eSuper("CouponApplier.loadConnector() | connector loaded!")
                    connectorLoaded = true;
                    inject()
                }

                override fun onFailure(call: Call, e: IOException) {
                    showErrorToast("CouponApplier.loadConnector()\nconnector request failed\n${e.message}")
                    LogUtil.eSuper("ERROR: CouponApplier.loadConnector() | connector request failed")
                }
            })
        }, { _, msg ->
            if(isDisposed) return@excuted
            showErrorToast("CouponApplier.loadConnector()\nconnector request Store Script\n$msg")
        })
    }

    /**
     * force arms shouldInjectWhenReady, and the flag is cleared on injection, so each forced
     * request injects at most once. For example, if inject(true) runs before the connector
     * arrives, the flag waits; the later inject() from loadConnector then finds every flag set and
     * injects.
     */
    fun inject(force: Boolean = false) {
        if(isDisposed) return
        if(force) shouldInjectWhenReady = true;
        if(!connectorLoaded || !couponsLoaded || !scriptsLoaded || !shouldInjectWhenReady) return;
        shouldInjectWhenReady = false;
        EventBus.getDefault().post(CouponApplierPrepareStateBean(CouponApplierPrepareState.YELLOW))
        injectFatcouponJsScript()
    }
    /**
     * The env, modules and connector scripts are joined in that order inside an immediately
     * invoked arrow function, so their top-level declarations stay local to it. The !! operators
     * rely on the loaded flags that inject checks first.
     */
    private fun injectFatcouponJsScript() {
        EventBus.getDefault().post(
            EvalJSBean(
                "(() => {\n" +
                "${injectScriptsCache.fatcouponEnv!!}\n\n" +
                "${injectScriptsCache.fatcouponModules!!}\n\n" +
                "${injectScriptsCache.fatcouponConnector!!}\n" +
                "})()",
            "CouponApplier.injectFatcouponLoaderScript() | scripts injected!"
            , webViewId)
        )
    }
    /**
     * Returns null when the weak context has been cleared or when reading throws an IOException;
     * only the IOException produces an error toast.
     */
    private fun readAsset(filename: String): String? {
        try {
            return context.get()?.assets?.open(filename)?.bufferedReader()?.use { it.readText() }
        }
        catch (ex: IOException) {
            showErrorToast("CouponApplier.readAsset()\n$filename\n${ex.message}")
        }
        return null
    }

    /**
     * Stays -1 until the starting cart total is read, then indexes coupons from 0.
     */
    private var curCouponIndex = -1
    var curState = CouponApplierState.NOT_ACTIVE
    /**
     * reset runs first, so leftover jobs and totals from an earlier run cannot leak into this one.
     * step(null, null) in NOT_ACTIVE skips the callback-id check and schedules the metadata call.
     */
    fun start() {
        reset()
        isActive = true
        isManualStop = false;
        curState = CouponApplierState.NOT_ACTIVE
        EventBus.getDefault().post(ShowCouponApplyingProcessPopupBean(
            coupons.size
        ))
        step(null, null)
    }

    /**
     * A pending timeout job is not cancelled here, but when it fires it returns early because
     * isActive is now false. A timeout posts only the bad-connection event and no result.
     */
    fun stop(isTimeout: Boolean = false,isManualStop:Boolean = false) {
        isActive = false
        this.isManualStop = isManualStop
        curState = CouponApplierState.FINISHED
        EventBus.getDefault().post(CloseCouponApplyingProcessPopupBean())
        if(isTimeout) {
            EventBus.getDefault().post(BadNetworkConnectionBean())
            return
        }

        // workingCoupon is set only when a discount was confirmed, so the result is built from the
        // two cart totals through RegixUtil; otherwise a null result is posted.
        if(workingCoupon != null) {
            val discount = RegixUtil.roundTwo(
                RegixUtil.subtract(
                cartTotal.beforeApplying,
                cartTotal.afterApplying
            ))
            EventBus.getDefault().post(ShowCouponApplyResultBean(
                discount
            ))
        }
        else {
            EventBus.getDefault().post(ShowCouponApplyResultBean(
                null
            ))
        }
    }

    private var curCallbackId:String? = null
    private var curEvJs: Job? = null
    /**
     * Cancelling the previous job keeps at most one call scheduled. The new state is set before
     * the JavaScript runs, so its reply is matched against the right state. The timeout text uses
     * integer seconds: 5000 ms shows 5s, and 1500 ms shows 1s.
     */
    private inline fun waitAndCallJsFunction(
        nextState: CouponApplierState,
        timeoutMs: Int,
        crossinline jsFun: ()->Unit) {
        if(curEvJs != null) {
            curEvJs?.cancel()
            curEvJs = null
        }
        curEvJs = GlobalScope.launch {
            if(nextState != CouponApplierState.COLLECT_AND_CLEAR_APPLIED_COUPONS) {
                // CollectAndClearAppliedCoupons does not need to be 250ms apart
                delay(DELAY_BETWEEN_ACTIONS)
            }
    
            curState = nextState
            curCallbackTimeout = timeout(timeoutMs, "Type: connector callback timeout\n\nconnector didn't replied in ${timeoutMs/1000}s\n$nextState")
            jsFun()
        }
    }

    /**
     * step cancels this job when a reply is accepted; otherwise, after ms milliseconds, it reports
     * the error and stops the run with isTimeout set.
     */
    internal fun timeout(ms: Int, errText: String) = GlobalScope.launch {
        delay(ms.toLong())
        if(!this@CouponApplier.isActive || isDisposed) return@launch
        showErrorToast(errText)
        stop(true)
    }

    /**
     * checkFun returns true when the reply is wrong. In that case the run is stopped and true is
     * returned, so the caller must return immediately.
     */
    private inline fun checkJsResponseType(json: JsonElement?, expectType: String, action: String, checkFun: ()->Boolean): Boolean {
        if(checkFun()) {
            val errorMsg = "CouponApplier.step() | $action()\n - expected: $expectType\n - recieved: $json"
            LogUtil.eSuper("ERROR: $errorMsg")
            showErrorToast("Type: connector callback type mismatch\n\n$errorMsg")
            stop()
            return true
        }
        return false;
    }

    /**
     * Set in the GET_CONNECTOR_METADATA branch and read by every later branch for its timeouts;
     * reading it earlier throws, which step's catch turns into a stop and an exception popup.
     */
    private lateinit var connectorMetadata: StoreConnectorMetadata
    private val cartTotal = object {
        var beforeApplying = 0.0
        var afterApplying = 0.0
    }
    /**
     * The first coupon that showed a discount; once it is set, the run leaves the coupon loop.
     */
    private var workingCoupon: Coupon? = null

    /**
     * Entry point for each JavaScript callback result. The checks run in a fixed order: stale
     * callback ids, an inactive run and error replies all return before the timeout is cancelled
     * or any state advances.
     */
    fun step(callbackId: String?, json: JsonElement?) {
        if(isDisposed) return
        try {
            // A reply whose id differs from the latest call, such as a late answer to a call that
            // was already replaced, is dropped; a null id on either side skips this check.
            if(curCallbackId != null && callbackId != null && curCallbackId != callbackId) {
                return
            }
            else if(!this.isActive) {
                return
            }
            else if(json != null && json.isJsonObject && json.asJsonObject.has("error")) {
                this.stop()
                val error = JsErrorResponse(json)
                if(error.verified)
                    showErrorToast("Type: connector returned error\n\n${error.stack}")
                else
                    showErrorToast("Type: connector returned error\n\n${json}")
                return
            }

            if(curCallbackTimeout != null) {
                curCallbackTimeout?.cancel()
                curCallbackTimeout = null
            }

            if(
                currentStoreConnectorIndex == null
                && curState != CouponApplierState.PAGE_RELOAD_AFTER_APPLYING
            ) {
                showErrorToast("Type: StoreConnector page not set\n\nCouponApplier.currentStoreConnectorIndex = null")
                return
            }

            // Each branch validates the reply to the call made for curState, then schedules the
            // next call with that step's timeout taken from the connector metadata.
            when(curState) {
                CouponApplierState.NOT_ACTIVE -> {
                    val nextState = CouponApplierState.GET_CONNECTOR_METADATA
                    // The metadata timeout is fixed at 5000 ms, because the connector's own
                    // timeouts are not known yet.
                    waitAndCallJsFunction(nextState, 5000) {
                        callJS_getConnectorMetadata()
                    }
                }

                CouponApplierState.GET_CONNECTOR_METADATA -> {
                    val metadata = StoreConnectorMetadata(json)
                    val error = checkJsResponseType(json, "{ /* check StoreConnectorMetadata for details */ }", "metadata"){
                        !metadata.verified
                    }
                    if(error) return
                    this.connectorMetadata = metadata

                    val nextState = CouponApplierState.COLLECT_AND_CLEAR_APPLIED_COUPONS
                    waitAndCallJsFunction(nextState, connectorMetadata.timeouts.collectAndClearAppliedCoupons) {
                        callJS_collectAndClearAppliedCoupons()
                    }
                }

                // The returned array is only type-checked; its contents are not used.
                CouponApplierState.COLLECT_AND_CLEAR_APPLIED_COUPONS -> {
                    val error = checkJsResponseType(json, "string[]", "collectAndClearAppliedCoupons") {
                        json == null || !json.isJsonArray
                    }
                    if(error) return

                    val nextState = CouponApplierState.GET_CART_TOTAL_BEFORE_APPLYING
                    waitAndCallJsFunction(nextState, connectorMetadata.timeouts.getCartTotal) {
                        callJS_getCartTotal()
                    }
                }

                CouponApplierState.GET_CART_TOTAL_BEFORE_APPLYING -> {
                    val error = checkJsResponseType(json, "number", "getCartTotal") {
                        json == null || !json.isJsonPrimitive || !json.asJsonPrimitive.isNumber
                    }
                    if(error) return

                    cartTotal.beforeApplying = json?.asDouble!!
                    // This starts the coupon loop at the first coupon.
                    curCouponIndex = 0

                    val nextState = CouponApplierState.BEFORE_APPLYING_COUPON
                    waitAndCallJsFunction(nextState, connectorMetadata.timeouts.beforeApplyingCoupon) {
                        callJS_beforeApplyingCoupon()
                    }
                }

                // The reply is not inspected; the branch only reports progress and moves on to
                // applying the coupon.
                CouponApplierState.BEFORE_APPLYING_COUPON -> {
                    EventBus.getDefault().post(UpdateCouponApplyingProcessPopupBean(
                        curCouponIndex
                    ))

                    val nextState = CouponApplierState.APPLYING_COUPON
                    waitAndCallJsFunction(nextState, connectorMetadata.timeouts.applyCoupon) {
                        callJS_applyCoupon()
                    }
                }

                // A discount of exactly 0.01 counts, while a cart drop must exceed 0.01. For
                // example, a cart total of 100.0 before and 95.0 after marks the current coupon as
                // working.
                CouponApplierState.APPLYING_COUPON -> {
                    val response = ApplyCouponResponse(json)
                    val error = checkJsResponseType(json, "{ discount?: number, cartTotalAfterApply?: number}", "applyCoupon") {
                        !response.verified
                    }
                    if(error) return

                    if(response.useDiscountField) {
                        if(response.discount >= 0.01) {
                            workingCoupon = coupons[curCouponIndex]
                        }
                    }
                    else {
                        if(cartTotal.beforeApplying - response.cartTotalAfterApply > 0.01) {
                            workingCoupon = coupons[curCouponIndex]
                        }
                    }

                    // Without a discount, the after-apply hook runs and the loop continues; with
                    // one, the after hook is skipped and the cart total is read again to confirm
                    // the discount.
                    if(workingCoupon == null) {
                        val nextState = CouponApplierState.AFTER_APPLYING_COUPON
                        waitAndCallJsFunction(nextState, connectorMetadata.timeouts.afterApplyingCoupon) {
                            callJS_afterApplyingCoupon()
                        }
                    }
                    else {
                        val nextState = CouponApplierState.GET_CART_TOTAL_AFTER_APPLYING
                        waitAndCallJsFunction(nextState, connectorMetadata.timeouts.getCartTotal) {
                            callJS_getCartTotal()
                        }
                    }
                }

                CouponApplierState.AFTER_APPLYING_COUPON -> {
                    // With 3 coupons, index 2 fails 2 < 2, so the run stops and posts a null
                    // result.
                    if(curCouponIndex < coupons.size - 1) {
                        curCouponIndex++;

                        val nextState = CouponApplierState.BEFORE_APPLYING_COUPON
                        waitAndCallJsFunction(nextState, connectorMetadata.timeouts.beforeApplyingCoupon) {
                            callJS_beforeApplyingCoupon()
                        }
                    }
                    else {
                        stop()
                    }
                }

                CouponApplierState.GET_CART_TOTAL_AFTER_APPLYING -> {
                    val error = checkJsResponseType(json, "number", "getCartTotal") {
                        json == null || !json.isJsonPrimitive || !json.asJsonPrimitive.isNumber
                    }
                    if(error) return

                    cartTotal.afterApplying = json?.asDouble!!
                    // If the total did not actually drop, the coupon is discarded, so stop posts a
                    // null result.
                    if(cartTotal.afterApplying >= cartTotal.beforeApplying) {
                        LogUtil.eSuper("ERROR: CouponApplier.step() | real discount error\n - cartTotal.beforeApplying: ${cartTotal.beforeApplying}\n - cartTotal.afterApplying: ${cartTotal.afterApplying}")
                        workingCoupon = null
                        stop()
                        return
                    }

                    // Reload takes precedence over redirect. In either case no call and no timeout
                    // are armed; the run waits for the next step call after the page loads.
                    if(connectorMetadata.reloadPageAfterApplying) {
                        curState = CouponApplierState.PAGE_RELOAD_AFTER_APPLYING
                        LogUtil.eSuper("CouponApplier.step() | reloadPageAfterApplying=true")
                        EventBus.getDefault().post(WebViewReloadPageBean(
                            webViewId
                        ))
                    }
                    else if(connectorMetadata.redirectToPageAfterApplying != null) {
                        curState = CouponApplierState.PAGE_RELOAD_AFTER_APPLYING
                        LogUtil.eSuper("CouponApplier.step() | redirectToPageAfterApplying=\"${connectorMetadata.redirectToPageAfterApplying}\"")
                        EventBus.getDefault().post(WebViewNavigateToPageBean(
                            connectorMetadata.redirectToPageAfterApplying!!,
                            webViewId
                        ))
                    }
                    else {
                        stop()
                    }
                }

                // Reaching this state means the reload or navigation finished, which ends the run.
                CouponApplierState.PAGE_RELOAD_AFTER_APPLYING -> {
                    LogUtil.eSuper("CouponApplier.step() | state = CouponApplierState.PAGE_RELOAD_AFTER_APPLYING | page reload / navigate success")
                    stop()
                }

                else -> {}
            }
        }
        catch (ex: Exception) {
            stop()
            val errorMsg = (ex.message ?: "");
            EventBus.getDefault().post(
                ShowErrorPopupBean(
                    ErrorPopupType.EXCEPTION, errorMsg, ex.stackTrace
                )
            )
        }
    }

    /**
     * Each call stores a fresh UUID and passes it to runAndCallback, so step can match the reply
     * and drop older ones. metadata is a value, so it is wrapped in an arrow function rather than
     * passed as a function reference.
     */
    internal fun callJS_getConnectorMetadata() {
        curCallbackId =  UUID.randomUUID().toString()
        EventBus.getDefault().post(
            EvalJSBean(
                "window.Fatcoupon.runAndCallback(\"${curCallbackId}\", () => window.Fatcoupon.StoreConnector.metadata);",
                "CouponApplier.callJS_getConnectorMetadata() called"
            , webViewId)
        )
    }

    internal fun callJS_collectAndClearAppliedCoupons() {
        curCallbackId =  UUID.randomUUID().toString()
        EventBus.getDefault().post(
            EvalJSBean(
                "window.Fatcoupon.runAndCallback(\"${curCallbackId}\", window.Fatcoupon.StoreConnector.collectAndClearAppliedCoupons);",
                "CouponApplier.callJS_collectAndClearAppliedCoupons() called"
            , webViewId)
        )
    }

    internal fun callJS_getCartTotal() {
        curCallbackId =  UUID.randomUUID().toString()
        EventBus.getDefault().post(
            EvalJSBean(
                "window.Fatcoupon.runAndCallback(\"${curCallbackId}\", window.Fatcoupon.StoreConnector.getCartTotal);",
                "CouponApplier.callJS_getCartTotal() called"
            , webViewId)
        )
    }

    internal fun callJS_beforeApplyingCoupon() {
        curCallbackId =  UUID.randomUUID().toString()
        EventBus.getDefault().post(
            EvalJSBean(
                "window.Fatcoupon.runAndCallback(\"${curCallbackId}\", window.Fatcoupon.StoreConnector.beforeApplyingCoupon);",
                "CouponApplier.callJS_beforeApplyingCoupon() called"
            , webViewId)
        )
    }

    /**
     * Gson encodes the code as a JavaScript-ready string literal with quotes and escapes, and a
     * null code becomes null.
     */
    internal fun callJS_applyCoupon() {
        curCallbackId =  UUID.randomUUID().toString()
        EventBus.getDefault().post(
            EvalJSBean(
                "window.Fatcoupon.runAndCallback(\"${curCallbackId}\", window.Fatcoupon.StoreConnector.applyCoupon, ${Gson().toJson(coupons[curCouponIndex].code)});",
                "CouponApplier.callJS_applyCoupon() called"
            , webViewId)
        )
    }

    internal fun callJS_afterApplyingCoupon() {
        curCallbackId =  UUID.randomUUID().toString()
        EventBus.getDefault().post(
            EvalJSBean(
                "window.Fatcoupon.runAndCallback(\"${curCallbackId}\", window.Fatcoupon.StoreConnector.afterApplyingCoupon);",
                "CouponApplier.callJS_afterApplyingCoupon() called"
            , webViewId)
        )
    }

    /**
     * Error popups are suppressed once the applier is disposed.
     */
    fun showErrorToast(text: String) {
        if(isDisposed) return
        EventBus.getDefault().post(ShowErrorPopupBean(ErrorPopupType.HANDLED_ERROR, text, null)
        )
    }

    /**
     * Clears only per-run state; the coupons, load flags and script cache are kept, so start can
     * run again without reloading anything.
     */
    private fun reset() {
        this.isActive = false
        this.curCallbackId = null
        this.curCouponIndex = -1
        this.curState = CouponApplierState.NOT_ACTIVE
        if(curCallbackTimeout != null) {
            curCallbackTimeout?.cancel()
            curCallbackTimeout = null
        }
        if(curEvJs != null) {
            curEvJs?.cancel()
            curEvJs = null
        }
        this.cartTotal.beforeApplying = 0.0
        this.cartTotal.afterApplying = 0.0
        this.workingCoupon = null
    }
    /**
     * reset cancels the jobs before isDisposed is set; from then on any late API or script
     * callback returns early.
     */
    fun dispose() {
        coupons.clear()
        this.reset()
        this.isDisposed = true
        this.compositeDisposable.dispose()
    }
}
