package com.alrivik.feature.webwindow.nezha.plugin;

import com.uc.nezha.plugin.AbstractWebPlugin;

/**
 * Marks the links the user has visited in the page: the system web view keeps its visited links
 * and marks them itself, so the plugin only loads into its container.
 */
public class WebVisitedHistoryPlugin extends AbstractWebPlugin {
    @Override
    protected String[] getObserveKeys() {
        return new String[0];
    }

    @Override
    protected void onLoad() {
    }

    @Override
    protected void onUnload() {
    }

    @Override
    public void onSettingChanged(String key) {
    }
}
