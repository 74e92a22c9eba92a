// Stand-in for the web container framework's plugin (com.uc.nezha): loaded into one web container
// (onLoad), unloaded with it (onUnload); it may give a script to run in each page as the page
// starts (getT0InjectJs), and hears the settings it observes change.
package com.uc.nezha.plugin;

import com.uc.nezha.adapter.IWebContainer;

public abstract class AbstractWebPlugin {
    private IWebContainer mWebContainer;

    public final void load(IWebContainer container) {
        mWebContainer = container;
        onLoad();
    }

    public final void unload() {
        onUnload();
        mWebContainer = null;
    }

    public IWebContainer getWebContainer() {
        return mWebContainer;
    }

    /** The script this plugin puts in a page as it starts, or null/empty for none. */
    public String getT0InjectJs(String url) {
        return null;
    }

    protected abstract String[] getObserveKeys();

    protected abstract void onLoad();

    protected abstract void onUnload();

    public abstract void onSettingChanged(String key);
}
