package com.alrivik.startup.mode;

import android.content.Context;
import android.content.SharedPreferences;

import com.ucweb.common.util.ContextManager;

/**
 * What the browser starts into next time: the page ("BROWSER_HOME", "CHAT" ...) that the user left
 * the home page for, and the mode a search hands over to. Kept in the app's preferences.
 */
public final class StartUpConfig {
    private static final String SP_NAME = "startup_config";
    private static final String KEY_START_PAGE = "start_page";
    private static final String KEY_START_MODE = "start_mode";
    private static final StartUpConfig INSTANCE = new StartUpConfig();

    private StartUpConfig() {
    }

    public static StartUpConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ContextManager.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void setStartPage(String page) {
        prefs().edit().putString(KEY_START_PAGE, page).apply();
    }

    public void setStartMode(String mode) {
        prefs().edit().putString(KEY_START_MODE, mode).apply();
    }
}
