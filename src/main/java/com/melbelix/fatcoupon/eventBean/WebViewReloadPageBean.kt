package com.melbelix.fatcoupon.eventBean

//使webview重新打开当前页面
class WebViewReloadPageBean(var webViewId: String) : EventBean
