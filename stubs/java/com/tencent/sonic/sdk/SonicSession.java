// Stand-in for VasSonic's SonicSession (com.tencent.sonic.sdk): one page's session; hands its URL to the bound client once ready.
package com.tencent.sonic.sdk;

public class SonicSession {
    private final String url;
    private final SonicEngine engine;
    private SonicSessionClient client;
    private boolean loaded;
    private boolean destroyed;

    SonicSession(String url, SonicEngine engine) {
        this.url = url;
        this.engine = engine;
    }

    public String getUrl() {
        return url;
    }

    /** Binds the WebView side; a session takes one client only. */
    public boolean bindClient(SonicSessionClient client) {
        if (destroyed || this.client != null || client == null) {
            return false;
        }
        this.client = client;
        client.bindSession(this);
        return true;
    }

    /** The client is ready: the session's page is loaded into it, once. */
    public boolean onClientReady() {
        if (destroyed || client == null || loaded) {
            return false;
        }
        loaded = true;
        client.loadUrl(url, null);
        return true;
    }

    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            client = null;
            engine.removeSession(this);
        }
    }
}
