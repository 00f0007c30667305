// Stand-in for VasSonic's SonicConfig (com.tencent.sonic.sdk): engine settings.
package com.tencent.sonic.sdk;

public final class SonicConfig {
    /** Sessions the engine keeps open at once. */
    final int maxSessions;

    private SonicConfig(int maxSessions) {
        this.maxSessions = maxSessions;
    }

    public static final class Builder {
        private int maxSessions = 5;

        public SonicConfig build() {
            return new SonicConfig(maxSessions);
        }
    }
}
