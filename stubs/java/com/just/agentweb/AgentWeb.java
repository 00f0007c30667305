// Stand-in for AgentWeb (com.just.agentweb): builds a WebView into a parent view with a progress bar, error page, headers and page-client chain.
package com.just.agentweb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds everything in the constructor, before createAgentWeb returns, and wraps the app's clients
 * in PageClient and ChromeClient rather than the library's delegates, so only the callbacks those
 * two override reach the app's clients.
 */
public final class AgentWeb {
    private static final String TAG = "AgentWeb";

    /**
     * Only STRICT_CHECK exists here; the library also has DEFAULT_CHECK.
     */
    public enum SecurityType {
        /** Only objects with @JavascriptInterface methods are handed to pages. */
        STRICT_CHECK
    }

    private final Activity activity;
    private final FrameLayout frame;
    private final WebView webView;
    private final ProgressBar indicator;
    private final int errorLayout;
    private final int errorClickId;
    private final DefaultWebClient.OpenOtherPageWays openOtherPageWays;
    private final boolean interceptUnknownUrl;
    /** Extra request headers by host, added to every load of a page on that host. */
    private final Map<String, Map<String, String>> headersByHost;
    private View errorView;
    private boolean mainFrameFailed;

    private final WebCreator webCreator = new WebCreator();
    private final IUrlLoader urlLoader = new IUrlLoader();
    private final WebLifeCycle webLifeCycle = new WebLifeCycle();
    private final JsAccessEntrace jsAccessEntrace = new JsAccessEntrace();

    private AgentWeb(AgentBuilder b) {
        activity = b.activity;
        errorLayout = b.errorLayout;
        errorClickId = b.errorClickId;
        openOtherPageWays = b.openOtherPageWays;
        interceptUnknownUrl = b.interceptUnknownUrl;
        headersByHost = b.headersByHost;

        frame = new FrameLayout(activity);
        webView = new WebView(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        if (b.indicatorHeightDp > 0) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            if (b.indicatorColor != -1) {
                indicator.setProgressTintList(ColorStateList.valueOf(b.indicatorColor));
            }
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, b.indicatorHeightDp,
                    activity.getResources().getDisplayMetrics());
            frame.addView(indicator, new FrameLayout.LayoutParams(-1, height, Gravity.TOP));
            indicator.setVisibility(View.GONE);
        } else {
            indicator = null;
        }

        // Only JavaScript is switched on here; the library's default settings also enable DOM
        // storage and set the cache mode, among others.
        webView.getSettings().setJavaScriptEnabled(true);
        for (Map.Entry<String, Object> js : b.jsInterfaces.entrySet()) {
            if (b.securityType == SecurityType.STRICT_CHECK && !hasJavascriptInterface(js.getValue())) {
                Log.w(TAG, "not added, no @JavascriptInterface method: " + js.getKey());
                continue;
            }
            webView.addJavascriptInterface(js.getValue(), js.getKey());
        }

        PageClient pageClient = new PageClient(b.webViewClient);
        if (b.middleware != null) {
            b.middleware.setNext(pageClient);
            webView.setWebViewClient(b.middleware);
        } else {
            webView.setWebViewClient(pageClient);
        }
        webView.setWebChromeClient(new ChromeClient(b.webChromeClient));

        if (b.parent != null) {
            b.parent.addView(frame, b.index, b.layoutParams != null ? b.layoutParams
                    : new ViewGroup.LayoutParams(-1, -1));
        }
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    /** Goes back one page when the page has one to go back to, and says whether it did. */
    public boolean back() {
        if (!webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }

    /** Stops loading and takes the WebView out of its parent. */
    public void destroy() {
        // Unlike the library, whose destroy also clears and destroys the WebView, this only stops
        // loading and detaches the frame; WebView.destroy() is never called.
        webView.stopLoading();
        ViewGroup parent = (ViewGroup) frame.getParent();
        if (parent != null) {
            parent.removeView(frame);
        }
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public IUrlLoader getUrlLoader() {
        return urlLoader;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return jsAccessEntrace;
    }

    private static boolean hasJavascriptInterface(Object object) {
        for (Method method : object.getClass().getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                return true;
            }
        }
        return false;
    }

    private void showError(boolean show) {
        // With no layout set, no error page appears here; the library falls back to its own
        // built-in error page.
        if (errorLayout == 0 || errorLayout == -1) {
            return;
        }
        if (show && errorView == null) {
            errorView = LayoutInflater.from(activity).inflate(errorLayout, frame, false);
            View clickTarget = errorClickId == -1 ? errorView : errorView.findViewById(errorClickId);
            if (clickTarget != null) {
                clickTarget.setOnClickListener(v -> {
                    showError(false);
                    webView.reload();
                });
            }
            frame.addView(errorView);
        }
        if (errorView != null) {
            errorView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public final class WebCreator {
        public WebView getWebView() {
            return webView;
        }
    }

    public final class IUrlLoader {
        /** Loads the URL with the extra headers set for its host. */
        public void loadUrl(String url) {
            loadUrl(url, null);
        }

        public void loadUrl(String url, Map<String, String> headers) {
            if (url == null) {
                return;
            }
            Map<String, String> all = new HashMap<>();
            Map<String, String> forHost = headersByHost.get(Uri.parse(url).getHost());
            if (forHost != null) {
                all.putAll(forHost);
            }
            if (headers != null) {
                all.putAll(headers);
            }
            webView.loadUrl(url, all);
        }
    }

    public final class WebLifeCycle {
        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        public void onPause() {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    public final class JsAccessEntrace {
        public void callJs(String js, ValueCallback<String> callback) {
            webView.evaluateJavascript(js, callback);
        }
    }

    /** Error page, progress bar and links to other apps; everything else goes to the app's client. */
    private final class PageClient extends android.webkit.WebViewClient {
        /**
         * Callbacks not overridden below, such as onReceivedSslError or onReceivedHttpError, never
         * reach the app's client here, unlike the library, which forwards all of them.
         */
        private final android.webkit.WebViewClient app;

        PageClient(android.webkit.WebViewClient app) {
            this.app = app != null ? app : new android.webkit.WebViewClient();
        }

        private boolean handleOtherScheme(WebView view, String url) {
            String scheme = url == null ? null : Uri.parse(url).getScheme();
            if (scheme == null || scheme.equals("http") || scheme.equals("https")
                    || scheme.equals("about") || scheme.equals("data") || scheme.equals("javascript")) {
                return false;
            }
            if (openOtherPageWays == DefaultWebClient.OpenOtherPageWays.DISALLOW) {
                return true;
            }
            // Any setting but DISALLOW, including none, opens the other app at once here, whereas
            // the library's default way asks the user first.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } catch (ActivityNotFoundException e) {
                return interceptUnknownUrl;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return app.shouldOverrideUrlLoading(view, url) || handleOtherScheme(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return app.shouldOverrideUrlLoading(view, request)
                    || handleOtherScheme(view, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mainFrameFailed = false;
            if (indicator != null) {
                indicator.setProgress(0);
                indicator.setVisibility(View.VISIBLE);
            }
            app.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (indicator != null) {
                indicator.setVisibility(View.GONE);
            }
            if (!mainFrameFailed) {
                showError(false);
            }
            app.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) {
                mainFrameFailed = true;
                showError(true);
            }
            app.onReceivedError(view, request, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return app.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return app.shouldInterceptRequest(view, request);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            app.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            return app.onRenderProcessGone(view, detail);
        }
    }

    /** Moves the progress bar; everything else goes to the app's chrome client. */
    private final class ChromeClient extends android.webkit.WebChromeClient {
        /**
         * Only the six overridden callbacks reach the app's client; others such as
         * onShowFileChooser or onJsAlert get WebChromeClient's defaults, unlike the library, which
         * forwards them and handles file choosing itself.
         */
        private final android.webkit.WebChromeClient app;

        ChromeClient(android.webkit.WebChromeClient app) {
            this.app = app != null ? app : new android.webkit.WebChromeClient();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (indicator != null) {
                indicator.setProgress(newProgress);
                indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
            app.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            app.onReceivedTitle(view, title);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            app.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            app.onHideCustomView();
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return app.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onCloseWindow(WebView window) {
            app.onCloseWindow(window);
        }
    }

    public static final class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private int index = -1;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor = -1;
        private int indicatorHeightDp;
        private WebChromeClient webChromeClient;
        private WebViewClient webViewClient;
        private final Map<String, Object> jsInterfaces = new LinkedHashMap<>();
        private SecurityType securityType;
        private int errorLayout;
        private int errorClickId = -1;
        private MiddlewareWebClientBase middleware;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays;
        private boolean interceptUnknownUrl;
        private final Map<String, Map<String, String>> headersByHost = new HashMap<>();

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        /** The WebView goes into this parent at the index (-1 = last) with these params. */
        public AgentBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.index = index;
            this.layoutParams = layoutParams;
            return this;
        }

        /** A progress bar over the page's top; color -1 keeps the theme's. */
        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            indicatorColor = color;
            indicatorHeightDp = heightDp;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public AgentBuilder addJavascriptInterface(String name, Object object) {
            jsInterfaces.put(name, object);
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) {
            securityType = type;
            return this;
        }

        /** Shown over a page whose main frame failed; a click on clickId (-1 = anywhere) reloads. */
        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickId) {
            errorLayout = layoutRes;
            errorClickId = clickId;
            return this;
        }

        public AgentBuilder useMiddlewareWebClient(MiddlewareWebClientBase middleware) {
            // A second call replaces the earlier middleware here, while the library chains every
            // middleware added.
            this.middleware = middleware;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            openOtherPageWays = ways;
            return this;
        }

        /** Links of a scheme no app handles are swallowed instead of loaded. */
        public AgentBuilder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public AgentBuilder additionalHttpHeader(String url, Map<String, String> headers) {
            String host = Uri.parse(url).getHost();
            Map<String, String> map = headersByHost.get(host);
            if (map == null) {
                map = new HashMap<>();
                headersByHost.put(host, map);
            }
            map.putAll(headers);
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /**
         * Does nothing here, as the constructor already did the setup; in the library ready() does
         * the setup and go() runs it when it was skipped.
         */
        public PreAgentWeb ready() {
            return this;
        }

        /** Loads the first page and hands over the AgentWeb. */
        public AgentWeb go(String url) {
            agentWeb.urlLoader.loadUrl(url);
            return agentWeb;
        }
    }
}
