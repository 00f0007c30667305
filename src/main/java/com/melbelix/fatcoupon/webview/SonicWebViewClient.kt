package com.melbelix.fatcoupon.webview

import com.just.agentweb.MiddlewareWebClientBase
import com.tencent.sonic.sdk.SonicSession

/**
 * The page client AgentWeb puts in front of the app's own; it belongs to the page's Sonic session
 * and passes every page call on.
 */
class SonicWebViewClient(private val sonicSession: SonicSession?) : MiddlewareWebClientBase()
