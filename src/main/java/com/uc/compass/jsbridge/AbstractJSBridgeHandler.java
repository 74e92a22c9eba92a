package com.uc.compass.jsbridge;

import com.uc.compass.export.view.ICompassWebView;

import java.util.List;

/**
 * A module of the compass JS bridge (the part of a call's name before the dot). A handler that lists
 * its methods in exports() is given only those; one that lists none takes every method of its module.
 */
public abstract class AbstractJSBridgeHandler {
    public List<String> exports() {
        return null;
    }

    /** The answer to a method that the module does not have. */
    protected void defaultHandle(String method, IDataCallback<Object> callback) {
        if (callback != null) {
            callback.onFail("Unknown method: " + method);
        }
    }

    protected void notifyInvalidParams(IDataCallback<Object> callback) {
        if (callback != null) {
            callback.onFail("Invalid params");
        }
    }

    public abstract void handle(IJSBridgeContext context, ICompassWebView webView, String method, String params,
                                IDataCallback<Object> callback);
}
