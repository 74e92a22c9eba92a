package com.alrivik.popwebview;

import com.uc.base.jssdk.IJsSDKCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered pop web views: each container with its page's JS dispatcher and its JS API
 * implementation, found by the page's dispatcher id.
 */
public class PopWebViewGlobalMapper {
    private static final PopWebViewGlobalMapper INSTANCE = new PopWebViewGlobalMapper();
    private final List<Dispatchers> mDispatchers = new ArrayList<>();

    public static PopWebViewGlobalMapper getInstance() {
        return INSTANCE;
    }

    /** A pop web view's dispatchers: the container's, its page's and its JS API's. */
    public static class Dispatchers {
        final IPopViewJSDispatcher container;
        final IPopViewJSDispatcher page;
        final IPopViewContainerDispatcher jsApi;

        Dispatchers(IPopViewJSDispatcher container, IPopViewJSDispatcher page, IPopViewContainerDispatcher jsApi) {
            this.container = container;
            this.page = page;
            this.jsApi = jsApi;
        }

        /** Sends a page event to the pop web view's page and to its container's pages. */
        public void dispatchEvent(String event, JSONObject data) {
            if (page != null) {
                page.dispatchEvent(event, data);
            }
            if (container != null) {
                container.dispatchEvent(event, data);
            }
        }

        /** Runs a "popwebview.*" call: the JS API first, then the page's own dispatcher. */
        public boolean doJsAction(String action, JSONObject params, int executeId, String msg, IJsSDKCallback callback) {
            if (jsApi != null && jsApi.doJsAction(page, action, params, executeId, msg, callback)) {
                return true;
            }
            return page != null && page.doJsAction(action, params, executeId, msg, callback);
        }
    }

    public synchronized void register(IPopViewJSDispatcher container, IPopViewJSDispatcher page, IPopViewContainerDispatcher jsApi) {
        unregister(container, page, null);
        mDispatchers.add(new Dispatchers(container, page, jsApi));
    }

    public synchronized void unregister(IPopViewJSDispatcher container, IPopViewJSDispatcher page, IPopViewContainerDispatcher jsApi) {
        mDispatchers.removeIf(d -> d.container == container && d.page == page);
    }

    /** The dispatchers whose page has the id, null when none is registered (or the id is -1). */
    public synchronized Dispatchers getDispatchers(int jsDispatcherId) {
        if (jsDispatcherId == -1) {
            return null;
        }
        for (Dispatchers d : mDispatchers) {
            if (d.page != null && d.page.getJSDispatcherID() == jsDispatcherId) {
                return d;
            }
        }
        return null;
    }
}
