package com.melbelix.fatcoupon.webview

import android.os.Bundle
import com.just.agentweb.AgentWeb
import com.tencent.sonic.sdk.SonicSessionClient

/**
 * The WebView side of a Sonic session: what the session hands over is loaded into the bound
 * AgentWeb's WebView.
 */
class SonicSessionClientImpl : SonicSessionClient() {

    private var agentWeb: AgentWeb? = null

    fun bindWebView(agentWeb: AgentWeb?) {
        this.agentWeb = agentWeb
    }

    override fun loadUrl(url: String?, extraData: Bundle?) {
        agentWeb?.urlLoader?.loadUrl(url)
    }
}
