package com.uc.webview.export.extension;

import android.os.Bundle;

import com.uc.webview.export.WebResourceError;

/**
 * Stand-in for the browser core's pre-render handler: the client told how rendering a page in the
 * background goes (started, ready, failed, committed). The system web view under this build renders
 * no page in the background, so no client is ever told anything.
 */
public class PrerenderHandler {
    public abstract static class PrerenderClient {
        public abstract boolean shouldBlock(String url, Bundle extra);

        public abstract void onStart(String url);

        public abstract void onReady(String url, int code);

        public abstract void onError(String failedUrl, WebResourceError error);

        public abstract void onCommit(String url);
    }

    // a page to render ahead and its client; no handler is given on the system core
    private PrerenderClient mClient;

    public void setPrerenderClient(PrerenderClient client) {
        mClient = client;
    }

    public void addPrerender(String url, String referrer, int maxCount, int maxCountPerDay) {
    }
}
