// Stand-in for the ViseLog library's ViseLog: a log front that hands messages to the planted tree.
package com.vise.log;

import android.util.Log;

import com.vise.log.inner.LogcatTree;

public class ViseLog {
    private static final Config config = new Config();
    private static LogcatTree tree;

    public static Config getLogConfig() {
        return config;
    }

    public static void plant(LogcatTree logTree) {
        tree = logTree;
    }

    public static void i(String msg) {
        if (!config.allowLog || tree == null) {
            return;
        }
        tree.log(Log.INFO, "ViseLog", msg);
    }

    public static class Config {
        private boolean allowLog;

        public Config configAllowLog(boolean allowLog) {
            this.allowLog = allowLog;
            return this;
        }

        /**
         * Ignored, so lines are printed plain rather than inside the borders ViseLog draws around
         * them.
         */
        public Config configShowBorders(boolean showBorders) {
            return this;
        }
    }
}
