// Stand-in for the web container framework's ThemePlugin (com.uc.nezha): the page's colours follow the browser's theme (night mode); the system web view keeps the page's own,
// so the plugin only loads into its container.
package com.uc.nezha.plugin.theme;

import com.uc.nezha.plugin.AbstractWebPlugin;

public class ThemePlugin extends AbstractWebPlugin {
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
