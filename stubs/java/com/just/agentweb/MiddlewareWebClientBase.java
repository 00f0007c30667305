// Stand-in for AgentWeb's MiddlewareWebClientBase (com.just.agentweb): a page client placed in front of the app's, passing every call on.
package com.just.agentweb;

import android.graphics.Bitmap;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public class MiddlewareWebClientBase extends android.webkit.WebViewClient {
    /**
     * Only the callbacks below reach next; AgentWeb's real middleware passes nearly every
     * WebViewClient callback on to its delegate, while here any other callback runs the platform
     * default instead.
     */
    private android.webkit.WebViewClient next = new android.webkit.WebViewClient();

    /** The client each call is passed on to; AgentWeb sets its own page client here. */
    final void setNext(android.webkit.WebViewClient next) {
        this.next = next;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return next.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return next.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        next.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        next.onPageFinished(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return next.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return next.shouldInterceptRequest(view, request);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        next.onReceivedError(view, request, error);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        next.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        return next.onRenderProcessGone(view, detail);
    }
}
