// Stand-in for the JS worker SDK's worker instance (com.uc.application.plworker): the bridge modules its
// scripts may call, by name, its JS context (the JSI stand-in's: globals and bindings kept in Java) and
// the Java objects put into it. No JS worker engine runs here, so no instance is made for a page, and
// a script handed to one is not run.
package com.uc.application.plworker;

import java.util.LinkedHashMap;
import java.util.Map;

public class PLWInstance {
    private final Map<String, Class> mModules = new LinkedHashMap<>();
    private final Map<String, Object> mInterfaces = new LinkedHashMap<>();
    private com.alibaba.jsi.standard.JSContext mContext =
            new com.alibaba.jsi.standard.JSContext(new com.alibaba.jsi.standard.JSEngine());

    /** The instance's JS context; null once destroyed. */
    public com.alibaba.jsi.standard.JSContext getJSContext() {
        return mContext;
    }

    /** Puts the Java object into the worker's scripts under the name. */
    public void addJavascriptInterface(Object object, String name) {
        if (mContext != null && name != null) {
            mInterfaces.put(name, object);
        }
    }

    /** Runs the script on the worker's thread: there is no script engine to run it. */
    public void executeJSInExecutor(String source, String url) {
    }

    public void destroy() {
        mInterfaces.clear();
        mContext = null;
    }

    public void registerModule(Map<String, Class> modules) {
        if (modules != null) {
            mModules.putAll(modules);
        }
    }
}
