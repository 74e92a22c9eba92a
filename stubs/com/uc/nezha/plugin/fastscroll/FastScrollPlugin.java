// Stand-in for the web container framework's fast-scroll plugin (com.uc.nezha): on a long page it
// shows a thumb to drag through the page. The system web view's own scroll bar does that here, so the
// plugin only loads into its container.
package com.uc.nezha.plugin.fastscroll;

import com.uc.nezha.plugin.AbstractWebPlugin;

public class FastScrollPlugin extends AbstractWebPlugin {
    @Override
    protected String[] getObserveKeys() {
        return new String[0];
    }

    @Override
    protected void onLoad() {
        if (getWebContainer() != null && getWebContainer().getWebView() != null) {
            getWebContainer().getWebView().setVerticalScrollBarEnabled(true);
        }
    }

    @Override
    protected void onUnload() {
    }

    @Override
    public void onSettingChanged(String key) {
    }
}
