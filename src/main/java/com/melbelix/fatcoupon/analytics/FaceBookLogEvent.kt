package com.melbelix.fatcoupon.analytics

import android.content.Context
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger

/**
 * Thin wrappers over the Facebook App Events logger. Each method builds a Bundle of string params
 * and sends one named event. The event names and param keys are what appear in reporting, so
 * renaming either starts a separate series.
 */
object FaceBookLogEvent {
    /**
     * 打开店铺详情
     *
     * params传参  [storeId, storeName]
     *
     * @param [storeId] 店铺id
     * @param [storeName] 店铺名称
     * @param [mContext]
     */
    fun logStoreViewOnOpenEvent(storeId: String, storeName: String, mContext: Context) {
        val params = Bundle()
        params.putString("storeId", storeId)
        params.putString("storeName", storeName)
        // A new logger is made on each call from the application context, so passing an Activity
        // here never hands the Activity itself to the logger.
        val logger = AppEventsLogger.newLogger(mContext.applicationContext)
        logger.logEvent("StoreViewOnOpen", params)
    }

    /**
     * 打开优惠券详情
     *
     * params传参  [storeId, storeName, dealId, dealName]
     *
     * @param [storeId] 优惠券所属店铺id
     * @param [storeName] 优惠券所属店铺名称
     * @param [dealId] 优惠券id
     * @param [dealName] 优惠券名称
     * @param [mContext]
     */
    fun logDealViewOnOpenEvent(
        storeId: String,
        storeName: String,
        dealId: String,
        dealName: String,
        mContext: Context
    ) {
        val params = Bundle()
        params.putString("storeId", storeId)
        params.putString("storeName", storeName)
        params.putString("dealId", dealId)
        params.putString("dealName", dealName)
        val logger = AppEventsLogger.newLogger(mContext.applicationContext)
        // Deal events repeat storeId and storeName so deals can be grouped by store without a
        // lookup.
        logger.logEvent("DealViewOnOpen", params)
    }

    /**
     * 用户刚点击搜索框（搜索之前）
     *
     * params传参  [query(搜索输入的内容)]
     *
     * @param [query] 搜索的内容(关键字)
     * @param [mContext]
     */
    fun logSearchOnTypeEvent(query: String, mContext: Context) {
        val params = Bundle()
        // This is logged before any search runs, so query holds whatever text is in the box at
        // that moment, possibly empty.
        params.putString("query", query)
        val logger = AppEventsLogger.newLogger(mContext.applicationContext)
        logger.logEvent("SearchOnType", params)
    }

    /**
     * 用户搜索后打开店铺
     *
     * params传参  [query, storeId, storeName]
     *
     * @param [query] 搜索的内容(关键字)
     * @param [storeId] 筛选后选择的storeId
     * @param [storeName] 筛选后选择的storeName
     * @param [mContext]
     */
    fun logSearchOnStoreOpenedEvent(
        query: String,
        storeId: String,
        storeName: String,
        mContext: Context
    ) {
        val params = Bundle()
        // It uses the same query key as SearchOnType, so an opened store can be tied back to the
        // search that led to it.
        params.putString("query", query)
        params.putString("storeId", storeId)
        params.putString("storeName", storeName)
        val logger = AppEventsLogger.newLogger(mContext.applicationContext)
        logger.logEvent("SearchOnStoreOpened", params)
    }

    /**
     * 用户搜索后打开优惠券
     *
     * params传参  [query, storeId, storeName, dealId, dealName]
     *
     * @param [query] 搜索的内容(关键字)
     * @param [storeId] 点击进入的店铺id
     * @param [storeName] 点击进入的店铺名称
     * @param [dealId] 点击进入的优惠券id
     * @param [dealName] 点击进入的优惠券名称
     * @param [mContext]
     */
    fun logSearchOnDealOpenedEvent(
        query: String,
        storeId: String,
        storeName: String,
        dealId: String,
        dealName: String,
        mContext: Context
    ) {
        val params = Bundle()
        // The query key is shared with the other search events, and the store and deal keys match
        // DealViewOnOpen, so both kinds of opening can be compared.
        params.putString("query", query)
        params.putString("storeId", storeId)
        params.putString("storeName", storeName)
        params.putString("dealId", dealId)
        params.putString("dealName", dealName)
        val logger = AppEventsLogger.newLogger(mContext.applicationContext)
        logger.logEvent("SearchOnDealOpened", params)
    }

    /**
     * 用户搜索后清除搜索内容
     *
     * params传参  [query(搜索内容-关键字)]
     *
     * @param [query] 搜索的内容(关键字)
     * @param [mContext]
     */
    fun logSearchOnCancelEvent(query: String, mContext: Context) {
        val params = Bundle()
        params.putString("query", query)
        val logger = AppEventsLogger.newLogger(mContext.applicationContext)
        logger.logEvent("SearchOnCancel", params)
    }


    /**
     * 用户进入webView（从store详情页面）
     *
     * params传参  [storeId, storeName]
     *
     * @param [storeId] 店铺id
     * @param [storeName] 店铺名称
     * @param [mContext]
     */
    fun logWebViewOnOpenFromStoreViewEvent(
        storeId: String,
        storeName: String,
        mContext: Context
    ) {
        val params = Bundle()
        params.putString("storeId", storeId)
        params.putString("storeName", storeName)
        val logger = AppEventsLogger.newLogger(mContext.applicationContext)
        // The store and deal entry points are told apart by event name, not by a param. The deal
        // variant adds dealId and dealName.
        logger.logEvent("WebViewOnOpenFromStoreView", params)
    }

    /**
     * 用户进入webView（从coupon详情页面）
     *
     * params传参  [storeId, storeName, dealId, dealName]
     *
     * @param [storeId] 所属店铺id
     * @param [storeName] 所属店铺名称
     * @param [dealId] 优惠券id
     * @param [dealName] 优惠券名称
     * @param [mContext]
     */
    fun logWebViewOnOpenFromDealViewEvent(
        storeId: String,
        storeName: String,
        dealId: String,
        dealName: String,
        mContext: Context
    ) {
        val params = Bundle()
        params.putString("storeId", storeId)
        params.putString("storeName", storeName)
        params.putString("dealId", dealId)
        params.putString("dealName", dealName)
        val logger = AppEventsLogger.newLogger(mContext.applicationContext)
        logger.logEvent("WebViewOnOpenFromDealView", params)
    }
    /**
     * 用户跳转页面
     *
     * params传参  [storeId, storeName, pageUrl, pageTitle]
     *
     * @param [storeId] 所属店铺id
     * @param [storeName] 所属店铺名称
     * @param [pageUrl] 跳转页面url
     * @param [pageTitle] 跳转页面title
     * @param [mContext]
     */
    fun logWebViewOnPageNavigateEvent(
        storeId: String,
        storeName: String,
        pageUrl: String,
        pageTitle: String,
        mContext: Context
    ) {
        val params = Bundle()
        params.putString("storeId", storeId)
        params.putString("storeName", storeName)
        // pageUrl and pageTitle describe the page navigated to, not the store's landing page.
        params.putString("pageUrl", pageUrl)
        params.putString("pageTitle", pageTitle)
        val logger = AppEventsLogger.newLogger(mContext.applicationContext)
        logger.logEvent("WebViewOnPageNavigate", params)
    }

    /**
     * 当有优惠券时（appliedPopup弹窗有值时）
     *
     * params传参  [storeId, storeName]
     *
     * @param [storeId] 所属店铺id
     * @param [storeName] 所属店铺名称
     * @param [mContext]
     */
    fun logWebViewOnApplyPopupShownEvent(
        storeId: String,
        storeName: String,
        mContext: Context
    ) {
        val params = Bundle()
        params.putString("storeId", storeId)
        params.putString("storeName", storeName)
        val logger = AppEventsLogger.newLogger(mContext.applicationContext)
        logger.logEvent("WebViewOnApplyPopupShown", params)
    }

    /**
     * 自动点击优惠券开始applying倒计时
     *
     * params传参  [storeId, storeName]
     *
     * @param [storeId] 所属店铺id
     * @param [storeName] 所属店铺名称
     * @param [mContext]
     */
    fun logWebViewOnApplyingStartedEvent(
        storeId: String,
        storeName: String,
        mContext: Context
    ) {
        val params = Bundle()
        params.putString("storeId", storeId)
        params.putString("storeName", storeName)
        val logger = AppEventsLogger.newLogger(mContext.applicationContext)
        // The stop, success and not-found events carry the same storeId and storeName as this
        // start event, so each applying run can be matched to its outcome.
        logger.logEvent("WebViewOnApplyingStarted", params)
    }

    /**
     * 手动点击取消applying-手动点击cancel
     *
     * params传参  [storeId, storeName]
     *
     * @param [storeId] 所属店铺id
     * @param [storeName] 所属店铺名称
     */
    fun logWebViewOnApplyingManuallyStoppedEvent(
        storeId: String,
        storeName: String,
        mContext: Context
    ) {
        val params = Bundle()
        params.putString("storeId", storeId)
        params.putString("storeName", storeName)
        val logger = AppEventsLogger.newLogger(mContext.applicationContext)
        logger.logEvent("WebViewOnApplyingManuallyStopped", params)
    }

    /**
     * 成功applied coupon-获取到折扣code
     *
     * params传参  [storeId, storeName, discount]
     *
     * @param [storeId] 所属店铺id
     * @param [storeName] 所属店铺名称
     * @param [discount] applied后获取到的折扣
     * @param [mContext]
     */
    fun logWebViewOnApplyingSuccessEvent(
        storeId: String,
        storeName: String,
        discount: String,
        mContext: Context
    ) {
        val params = Bundle()
        params.putString("storeId", storeId)
        params.putString("storeName", storeName)
        // discount is passed through as the caller's string, unparsed.
        params.putString("discount", discount)
        val logger = AppEventsLogger.newLogger(mContext.applicationContext)
        logger.logEvent("WebViewOnApplyingSuccess", params)
    }


    /**
     * applied coupon失败-未获取到折扣code
     *
     * params传参  [storeId, storeName]
     *
     * @param [storeId] 所属店铺id
     * @param [storeName] 所属店铺名称
     * @param [mContext]
     */
    fun logWebViewOnApplyingNotFoundEvent(
        storeId: String,
        storeName: String,
        mContext: Context
    ) {
        val params = Bundle()
        params.putString("storeId", storeId)
        params.putString("storeName", storeName)
        val logger = AppEventsLogger.newLogger(mContext.applicationContext)
        logger.logEvent("WebViewOnApplyingNotFound", params)
    }
}
