// Stand-in for the web container framework's tap-to-scroll plugin (com.uc.nezha): the core turns a
// page on a tap at its edge when the browser's setting asks. The system web view has no such taps,
// so the plugin only loads into its container.
package com.uc.nezha.plugin.tapscrollpage;

import com.uc.nezha.plugin.AbstractWebPlugin;

public class TapScrollPagePlugin extends AbstractWebPlugin {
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
