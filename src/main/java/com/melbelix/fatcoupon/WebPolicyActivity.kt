/*
 * Shows a web page in an embedded AgentWeb view, using a url and title passed as intent extras.
 * initView reads the extras, sets the title and wires the back button, and only builds the
 * AgentWeb if the url is non-empty. Because of that, every later use of mAgentWeb goes through a
 * null check so the activity still works without a page. The two client objects customise the
 * view: one keeps popup windows inside the same view, and the other sends non-web schemes to other
 * apps and recovers when the render process dies.
 */
package com.melbelix.fatcoupon

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.home.viewmodel.WebDetailViewModel
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.LogUtil

class WebPolicyActivity:BaseViewModelActivity<WebDetailViewModel>() {

    private var mAgentWeb: AgentWeb? = null
    private var url: String? = null

    override fun getLayoutId(): Int {
        return R.layout.act_web_policy
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        intent.extras?.run {
            url = getString("url")
            val title = getString("title")
            // Titles in this fixed list go into web_tv_title, and anything else goes into
            // web_tv_title2, including a null title.
            if (title in listOf("Privacy Policy", "FAQs", "Terms of Use", "About Us", "Privacy Policy and EULA", "Privacy & EULA", "Contact Us")) {
                findViewById<TextView>(R.id.web_tv_title).text = title
                findViewById<TextView>(R.id.web_tv_title).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.web_tv_title2).text = title
                findViewById<TextView>(R.id.web_tv_title2).visibility = View.VISIBLE
            }
        }
        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }
        // With no url, mAgentWeb stays null, so the lifecycle and back handlers below fall through
        // to their default behaviour.
        if (url.isNullOrEmpty()) return
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(findViewById(com.sysavik.mudule_base.R.id.container), -1, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator(-1, 3)
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .setMainFrameErrorView(R.layout.layout_load_error, -1)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)  //禁止打开其他应用
            .interceptUnkownUrl() //拦截找不到相关页面的Scheme
            .createAgentWeb()
            .ready()
            .go(url)
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressedSupport() {
        // Back first steps through the web history. The activity's own back handling runs only
        // when there is no AgentWeb or back() reports nothing to go back to.
        if (mAgentWeb != null && mAgentWeb!!.back()) {
            // back()已返回WebView的上一页面
        } else {
            super.onBackPressedSupport()
        }
    }

    override fun onResume() {
        // The web view is resumed before, and paused in the next method before, the activity's own
        // super calls.
        mAgentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onPause() {
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Teardown clears the disk cache, destroys the AgentWeb, disables JavaScript and destroys
        // the WebView. Any exception is swallowed so that super.onDestroy() is still reached.
        try {
            AgentWebConfig.clearDiskCache(mContext)
            mAgentWeb?.destroy()
            val settings: WebSettings? = mAgentWeb?.webCreator?.webView?.settings
            settings?.javaScriptEnabled = false
            mAgentWeb?.webCreator?.webView?.destroy()
            mAgentWeb = null
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    private val mWebChromeClient = object: WebChromeClient() {
        override fun onCreateWindow(
            view: WebView?,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?,
        ): Boolean {
            // Replaces this view's client with one that loads every url in place. The view itself
            // is then handed back as the new window, so a popup replaces the current page instead
            // of opening elsewhere.
            view?.webViewClient = object: WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                    view?.loadUrl(url)
                    return true
                }
            }
            (resultMsg?.obj as WebView.WebViewTransport).webView = view
            resultMsg.sendToTarget()
            return true
        }
    }

    private val mWebViewClient: WebViewClient = object: WebViewClient() {

        override fun onRenderProcessGone(
            view: WebView?,
            detail: RenderProcessGoneDetail,
        ): Boolean {
            // 8.0以下不处理渲染进程崩溃
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return false
            }
            super.onRenderProcessGone(view, detail)
            val parent = view?.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(view)
                view?.destroy()
            }
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // A url such as "tel:123" fails both prefix checks and is offered to other apps
            // through ACTION_VIEW. If no app can take it, the error is only logged, and true stops
            // the WebView from loading it.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    LogUtil.eSuper("error" + e.message)
                }
                return true
            }
            view.loadUrl(url)
            return false
        }

    }

}
