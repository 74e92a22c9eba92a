// Stand-in for the JS worker SDK's web container plugin (com.uc.application.plworker.plugin): a web
// container plugin that starts a JS worker beside the pages its matchers take, with the worker context
// and bridge modules it gives. No JS worker engine runs here: the plugin loads into its container like any
// other and keeps its matchers, and no worker starts, so its context and modules are never asked for.
package com.uc.application.plworker.plugin;

import com.uc.application.plworker.BaseContext;
import com.uc.application.plworker.PLWInstance;
import com.uc.nezha.plugin.AbstractWebPlugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractPLWPlugin extends AbstractWebPlugin {
    private final List<IUrlMatcher> mUrlMatchers = new CopyOnWriteArrayList<>();

    protected void addUrlMatcher(IUrlMatcher matcher) {
        mUrlMatchers.add(matcher);
    }

    /** Gives a started worker the plugin's bridge modules. */
    protected void applyJavascriptInterface(PLWInstance instance) {
    }

    /** The context a worker for a web page starts with. */
    protected BaseContext createWebContext() {
        return null;
    }

    @Override
    protected String[] getObserveKeys() {
        return null;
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

    /** Leaves the worker scope of the page shown before; no worker runs here, so there is none. */
    public void checkExitLastScope() {
    }

    /** Has the page's worker load its data; no worker runs here, so nothing is loaded. */
    public void checkLoadData(String data) {
    }

    /** Runs script in the plugin's worker under the given name; no worker runs here, so it goes nowhere. */
    public void evaluateJavascriptInner(String script, String name) {
    }

    private final java.util.Map<String, Object> mJavascriptInterfaces = new java.util.HashMap<>();

    /** An object the worker's scripts reach under the name; no worker runs here, so it is only kept. */
    public void addJavascriptInterface(String name, Object object) {
        mJavascriptInterfaces.put(name, object);
    }

    /** The page's state as the worker sees it: whether it finished loading, whether it still needs its first render. */
    protected boolean mPageFinished;
    protected boolean mNeedInitRender = true;
}
