// Stand-in for the web container framework's NoImagePlugin (com.uc.nezha): the no-image mode drops a page's pictures; here no such setting is offered, so pages keep them,
// so the plugin only loads into its container.
package com.uc.nezha.plugin.noimage;

import com.uc.nezha.plugin.AbstractWebPlugin;

public class NoImagePlugin extends AbstractWebPlugin {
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
