package com.alrivik.webcore.websetting;

/**
 * Whether a web view follows the browser's page settings (night mode darkening): a web view that
 * shows part of the browser itself (the doodle) turns them off.
 */
public class WebViewSetting {
    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
