// Stand-in for VasSonic's SonicEngine (com.tencent.sonic.sdk): the singleton that opens page sessions, one per URL.
package com.tencent.sonic.sdk;

import java.util.HashMap;
import java.util.Map;

public final class SonicEngine {
    private static SonicEngine instance;

    private final SonicRuntime runtime;
    private final SonicConfig config;
    private final Map<String, SonicSession> sessions = new HashMap<>();

    private SonicEngine(SonicRuntime runtime, SonicConfig config) {
        this.runtime = runtime;
        this.config = config;
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return instance != null;
    }

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (instance == null) {
            instance = new SonicEngine(runtime, config);
        }
        return instance;
    }

    public static synchronized SonicEngine getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SonicEngine::createInstance() needs to be called before SonicEngine::getInstance()!");
        }
        return instance;
    }

    public SonicRuntime getRuntime() {
        return runtime;
    }

    /** A new session for the URL; null while one for the same URL is open or too many are. */
    public synchronized SonicSession createSession(String url, SonicSessionConfig sessionConfig) {
        if (url == null || sessions.containsKey(url) || sessions.size() >= config.maxSessions) {
            return null;
        }
        SonicSession session = new SonicSession(url, this);
        sessions.put(url, session);
        return session;
    }

    synchronized void removeSession(SonicSession session) {
        sessions.remove(session.getUrl());
    }
}
