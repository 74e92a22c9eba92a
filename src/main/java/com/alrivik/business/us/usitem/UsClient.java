package com.alrivik.business.us.usitem;

import com.alrivik.business.us.setting.UsClientConfig;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;

/**
 * The client of the update service (US): it asks for the business settings that UsConstDef names
 * when UsUpdateMediator lets it. A forced check (at the start, after the activation) always asks;
 * a check on resume asks only once the interval since the last one has passed. The client's switch
 * (UsClientConfig) is off unless set: then no check is made. The update service's server is the
 * maker's and is not reachable here, so a check is only recorded.
 */
public class UsClient {
    /** A check on resume waits this long after the last one. */
    static final long CHECK_INTERVAL_MS = 4L * 60 * 60 * 1000;
    private static final String KEY_LAST_CHECK = "us_client_last_check_time";

    private static final UsClient sInstance = new UsClient();

    public static UsClient getInstance() {
        return sInstance;
    }

    /** Returns whether a check was made. */
    public synchronized boolean checkUpdate(boolean force) {
        if (!UsClientConfig.isEnabled()) {
            return false;
        }
        long now = System.currentTimeMillis();
        long last = getLastCheckTime();
        if (!force && last > 0 && now - last < CHECK_INTERVAL_MS) {
            return false;
        }
        SharedPreferencesUtil.putLong(KEY_LAST_CHECK, now);
        return true;
    }

    public long getLastCheckTime() {
        return SharedPreferencesUtil.getLong(KEY_LAST_CHECK, 0);
    }
}
