// Stand-in for VasSonic's SonicSessionConfig (com.tencent.sonic.sdk): settings of one page session.
package com.tencent.sonic.sdk;

public final class SonicSessionConfig {
    private SonicSessionConfig() {
    }

    public static final class Builder {
        public SonicSessionConfig build() {
            return new SonicSessionConfig();
        }
    }
}
