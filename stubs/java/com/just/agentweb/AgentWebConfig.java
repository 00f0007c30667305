// Stand-in for AgentWeb's AgentWebConfig (com.just.agentweb): WebView debugging and cache clearing.
package com.just.agentweb;

import android.content.Context;
import android.webkit.WebStorage;
import android.webkit.WebView;

import java.io.File;

public final class AgentWebConfig {
    private AgentWebConfig() {
    }

    public static void debug() {
        WebView.setWebContentsDebuggingEnabled(true);
    }

    /** Deletes the WebView's disk caches and web storage of this app. */
    public static void clearDiskCache(Context context) {
        WebStorage.getInstance().deleteAllData();
        File cacheDir = context.getCacheDir();
        deleteTree(new File(cacheDir, "WebView"));
        deleteTree(new File(cacheDir, "org.chromium.android_webview"));
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
