package com.uc.webview.export.extension;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the browser core SDK's per-web-view core settings: values kept by name.
 */
public class UCSettings {
    private final Map<String, String> mValues = new HashMap<>();

    public void setStringValue(String key, String value) {
        mValues.put(key, value);
    }

    /** Whether the page's text may be selected whatever its styles say: kept as a core setting. */
    public void setForceUserSelect(boolean force) {
        mValues.put("force_user_select", String.valueOf(force));
    }

    /** Whether the core keeps a page's blink features running in the background: kept as a core setting. */
    public void setDisableBlinkFeatureStopInBackground(boolean disable) {
        mValues.put("disable_blink_feature_stop_in_background", String.valueOf(disable));
    }

    public String getStringValue(String key) {
        return mValues.get(key);
    }

    // the CDP agent's target web views' settings, kept as core settings.
    public void setDisableTargetBlankOpenNewWindow(boolean disable) {
        mValues.put("disable_target_blank_open_new_window", String.valueOf(disable));
    }

    public void setDisablePageFrozenAndThrottled(boolean disable) {
        mValues.put("disable_page_frozen_and_throttled", String.valueOf(disable));
    }
}
