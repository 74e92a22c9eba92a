// Stand-in for the web container framework's InputEnhancePlugin (com.uc.nezha): the core's input box helpers; the system web view has its own input,
// so the plugin only loads into its container.
package com.uc.nezha.plugin.inputenhance;

import com.uc.nezha.plugin.AbstractWebPlugin;

public class InputEnhancePlugin extends AbstractWebPlugin {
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
