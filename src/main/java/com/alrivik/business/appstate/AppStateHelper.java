package com.alrivik.business.appstate;

import org.json.JSONObject;

/** The app's state that its pages read (a setting's value, under the setting's group). */
public final class AppStateHelper {
    private AppStateHelper() {
    }

    /** Keeps the state under the key, for the pages that read it; a null state removes the key. */
    public static void updateState(String key, JSONObject state) {
        AppStateMemoryCache.getInstance().put(key, state);
    }
}
