// Stand-in for the web container framework's ZoomPlugin (com.uc.nezha): the core's page zoom switch; the system web view keeps its own zoom,
// so the plugin only loads into its container.
package com.uc.nezha.plugin.zoom;

import com.uc.nezha.plugin.AbstractWebPlugin;

public class ZoomPlugin extends AbstractWebPlugin {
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
