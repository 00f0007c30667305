// Stand-in for AgentWeb's WebViewClient (com.just.agentweb): the base of the app's page client.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
