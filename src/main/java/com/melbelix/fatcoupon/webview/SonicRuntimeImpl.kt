package com.melbelix.fatcoupon.webview

import android.content.Context
import com.tencent.sonic.sdk.SonicRuntime

/**
 * The app's side of the Sonic engine (WebDetailActivity creates the engine with it).
 */
class SonicRuntimeImpl(context: Context) : SonicRuntime(context)
