/*
 * Sends fixed-name events with string parameters to Firebase Analytics for store and deal views,
 * the search flow, and the in-app web view where a coupon is applied. No state is kept between
 * calls: each method in the object gets the FirebaseAnalytics instance from the caller's
 * application context and logs one event through the ktx builder. There is no required call order.
 * Event and parameter names are literals, so changing a spelling records a separate event or
 * parameter in the analytics data rather than renaming the old one.
 */
package com.melbelix.fatcoupon.analytics

import android.content.Context

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent

object FirebaseLogEvent {
    /**
     * Uses applicationContext rather than the passed Context, so no Activity is held by the
     * analytics call.
     */
    fun storeViewOnOpen(storeId: String, storeName:String, mContext: Context){
        FirebaseAnalytics.getInstance(mContext.applicationContext).logEvent("StoreViewOnOpen") {
            param("storeId", storeId)
            param("storeName", storeName)
        }
    }
    /**
     * Carries both store and deal identifiers, so deal events can be grouped under their store.
     */
    fun dealViewOnOpen(storeId: String, storeName:String, dealId: String, dealName: String , mContext: Context){
        FirebaseAnalytics.getInstance(mContext.applicationContext).logEvent("DealViewOnOpen") {
            param("storeId", storeId)
            param("storeName", storeName)
            param("dealId", dealId)
            param("dealName", dealName)
        }
    }

    /**
     * Logs the query as typed, with no trimming or empty check, so an empty query is sent as an
     * empty string.
     */
    fun searchOnType(query: String,mContext: Context){

        FirebaseAnalytics.getInstance(mContext.applicationContext).logEvent("SearchOnType") {
            param("query", query )
        }
    }
    /**
     * Shares the query key with the other search events, so a search can be traced from typing to
     * the store that was opened.
     */
    fun searchOnStoreOpened(query: String, storeId: String, storeName: String,mContext: Context){

        FirebaseAnalytics.getInstance(mContext.applicationContext).logEvent("SearchOnStoreOpened") {
            param("query", query )
            param("storeId", storeId)
            param("storeName", storeName)
        }
    }
    /**
     * Same parameters as dealViewOnOpen plus the query that led to the deal.
     */
    fun searchOnDealOpened(query: String, storeId: String, storeName: String, dealId: String, dealName: String,mContext: Context){

        FirebaseAnalytics.getInstance(mContext.applicationContext).logEvent("SearchOnDealOpened") {
            param("query", query )
            param("storeId", storeId)
            param("storeName", storeName)
            param("dealId", dealId)
            param("dealName", dealName)
        }
    }
    /**
     * Logs only the query, with no store or deal context.
     */
    fun searchOnCancel(query: String,mContext: Context){

        FirebaseAnalytics.getInstance(mContext.applicationContext).logEvent("SearchOnCancel") {
            param("query", query)
        }
    }

    /**
     * Pairs with webViewOnOpenFromDealView, which records the same store fields plus the deal.
     */
    fun webViewOnOpenFromStoreView(storeId: String, storeName: String,mContext: Context){

        FirebaseAnalytics.getInstance(mContext.applicationContext).logEvent("WebViewOnOpenFromStoreView") {
            param("storeId", storeId)
            param("storeName", storeName)
        }
    }
    /**
     * The source screen is told apart by the event name, not by a parameter.
     */
    fun webViewOnOpenFromDealView(storeId: String, storeName: String, dealId: String, dealName: String,mContext: Context){

        FirebaseAnalytics.getInstance(mContext.applicationContext).logEvent("WebViewOnOpenFromDealView") {
            param("storeId", storeId)
            param("storeName", storeName)
            param("dealId", dealId)
            param("dealName", dealName)
        }
    }
    /**
     * Adds page URL and title alongside the store fields.
     */
    fun webViewOnPageNavigate(storeId: String, storeName: String, pageUrl: String, pageTitle: String,mContext: Context){

        FirebaseAnalytics.getInstance(mContext.applicationContext).logEvent("WebViewOnPageNavigate") {
            param("storeId", storeId)
            param("storeName", storeName)
            param("pageUrl", pageUrl)
            param("pageTitle", pageTitle)
        }
    }
    /**
     * Together with the methods after it, this forms the coupon-applying sequence: popup shown,
     * started, then stopped, success or not found.
     */
    fun webViewOnApplyPopupShown(storeId: String, storeName: String,mContext: Context){

        FirebaseAnalytics.getInstance(mContext.applicationContext).logEvent("WebViewOnApplyPopupShown") {
            param("storeId", storeId)
            param("storeName", storeName)
        }
    }
    fun webViewOnApplyingStarted(storeId: String, storeName: String,mContext: Context){

        FirebaseAnalytics.getInstance(mContext.applicationContext).logEvent("WebViewOnApplyingStarted") {
            param("storeId", storeId)
            param("storeName", storeName)
        }
    }
    /**
     * Unlike webViewOnApplyingNotFound, this is logged when the applying run is stopped by hand.
     */
    fun webViewOnApplyingManuallyStopped(storeId: String, storeName: String,mContext: Context){

        FirebaseAnalytics.getInstance(mContext.applicationContext).logEvent("WebViewOnApplyingManuallyStopped") {
            param("storeId", storeId)
            param("storeName", storeName)
        }
    }
    /**
     * The discount is passed as a String and logged unchanged, not as a number.
     */
    fun webViewOnApplyingSuccess(storeId: String, storeName: String, discount: String,mContext: Context){

        FirebaseAnalytics.getInstance(mContext.applicationContext).logEvent("WebViewOnApplyingSuccess") {
            param("storeId", storeId)
            param("storeName", storeName)
            param("discount", discount)
        }
    }
    /**
     * Ends the applying sequence when nothing was found, with only the store fields.
     */
    fun webViewOnApplyingNotFound(storeId: String, storeName: String,mContext: Context){

        FirebaseAnalytics.getInstance(mContext.applicationContext).logEvent("WebViewOnApplyingNotFound") {
            param("storeId", storeId)
            param("storeName", storeName)
        }
    }

}
