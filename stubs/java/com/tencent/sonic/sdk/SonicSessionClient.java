// Stand-in for VasSonic's SonicSessionClient (com.tencent.sonic.sdk): the WebView side of a session; loads what the session hands it.
package com.tencent.sonic.sdk;

import android.os.Bundle;

public abstract class SonicSessionClient {
    private SonicSession session;

    void bindSession(SonicSession session) {
        this.session = session;
    }

    /** Tells the session the WebView is ready; the session then has the page loaded. */
    public boolean clientReady() {
        return session != null && session.onClientReady();
    }

    public abstract void loadUrl(String url, Bundle extraData);
}
