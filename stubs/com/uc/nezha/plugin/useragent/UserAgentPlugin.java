// Stand-in for the web container framework's user agent plugin (com.uc.nezha): the core sends the
// browser's user agent for each page. The system web view sends its own, so the plugin only loads
// into its container.
package com.uc.nezha.plugin.useragent;

import com.uc.nezha.plugin.AbstractWebPlugin;

public class UserAgentPlugin extends AbstractWebPlugin {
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
