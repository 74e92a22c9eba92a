// Stand-in for the web container framework's font size plugin (com.uc.nezha): the core scales a
// page's text by the browser's font size setting. Here the system web view keeps its text size,
// so the plugin only loads into its container.
package com.uc.nezha.plugin.fontsize;

import com.uc.nezha.plugin.AbstractWebPlugin;

public class FontSizePlugin extends AbstractWebPlugin {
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
