// Stand-in for AgentWeb's WebChromeClient (com.just.agentweb): the base of the app's chrome client.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
