// Stand-in for Twitter Kit's Twitter: keeps the configuration given at start-up.
package com.twitter.sdk.android.core;

import android.util.Log;

public class Twitter {
    private static volatile Twitter instance;
    private final TwitterConfig config;

    private Twitter(TwitterConfig config) {
        this.config = config;
    }

    public static void initialize(TwitterConfig config) {
        instance = new Twitter(config);
        if (config.logger != null) {
            config.logger.log(Log.DEBUG, "Twitter", "initialized");
        }
    }
}
