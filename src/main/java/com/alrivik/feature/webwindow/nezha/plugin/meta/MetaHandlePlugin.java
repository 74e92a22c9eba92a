package com.alrivik.feature.webwindow.nezha.plugin.meta;

import com.uc.nezha.plugin.AbstractWebPlugin;

/**
 * The page's meta tags that ask the browser for something (its viewport, its colours): the system
 * web view reads the viewport itself, and no other tag is acted on, so the plugin only loads into
 * its container.
 */
public class MetaHandlePlugin extends AbstractWebPlugin {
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
