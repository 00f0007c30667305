package com.melbelix.fatcoupon.eventBean

//使webview重新打开另一个过渡页面
class WebViewNavigateToPageBean(var url: String, var webViewId: String) : EventBean
