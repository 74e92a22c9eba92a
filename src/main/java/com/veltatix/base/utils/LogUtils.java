package com.veltatix.base.utils;

import android.util.Log;

/** The editor's log: written to the system log while its switch is on, and handed to a proxy if one is set. */
public final class LogUtils {

    /** Where the editor's log lines go besides the system log. */
    public interface LogProxy {
        void log(int level, String tag, String log);
    }

    public static final class Config {
        private boolean logSwitch = true;
        private LogProxy logProxy;

        public void setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
        }

        public void setLogProxy(LogProxy logProxy) {
            this.logProxy = logProxy;
        }
    }

    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void log(int level, String tag, String msg) {
        if (CONFIG.logSwitch) {
            Log.println(level, tag, msg);
        }
        if (CONFIG.logProxy != null) {
            CONFIG.logProxy.log(level, tag, msg);
        }
    }
}
