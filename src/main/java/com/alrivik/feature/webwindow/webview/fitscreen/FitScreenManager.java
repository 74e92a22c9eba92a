package com.alrivik.feature.webwindow.webview.fitscreen;

import android.text.TextUtils;

import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;

/**
 * The fit-to-screen mode of each site (by host), kept across starts: a site is in it once it was
 * turned on there, until it is turned off.
 */
public class FitScreenManager {
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_DISABLE = 1;
    public static final int STATE_ENABLE = 2;

    private static final String FILE = "fit_screen_state";
    private static final FitScreenManager sInstance = new FitScreenManager();

    public static FitScreenManager getInstance() {
        return sInstance;
    }

    public int getState(String url) {
        String host = URLUtil.getHost(url);
        if (TextUtils.isEmpty(host)) {
            return STATE_DEFAULT;
        }
        return SharedPreferencesUtil.getInt(ContextManager.getContext(), FILE, host, STATE_DEFAULT);
    }

    public void setState(String url, int state) {
        String host = URLUtil.getHost(url);
        if (!TextUtils.isEmpty(host)) {
            SharedPreferencesUtil.putInt(ContextManager.getContext(), FILE, host, state);
        }
    }
}
