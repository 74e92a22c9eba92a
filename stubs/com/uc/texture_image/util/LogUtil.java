// Stand-in for the texture image plugin's log switch (com.uc.texture_image.util.LogUtil), which the first
// commit lacks: whether the plugin logs its loads; off unless set.
package com.uc.texture_image.util;

public final class LogUtil {
    private static final LogUtil INSTANCE = new LogUtil();
    private volatile boolean logSwitch;

    public static LogUtil getInstance() {
        return INSTANCE;
    }

    public boolean getLogSwitch() {
        return logSwitch;
    }

    public void setLogSwitch(boolean on) {
        logSwitch = on;
    }
}
