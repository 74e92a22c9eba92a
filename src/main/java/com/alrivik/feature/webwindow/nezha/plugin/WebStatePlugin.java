package com.alrivik.feature.webwindow.nezha.plugin;

import android.util.Log;

/**
 * The state of the pages of the web container: which pre-rendered page was last shown.
 */
public class WebStatePlugin {
    private static final String TAG = "WebStatePlugin";
    private static volatile String sPreRenderCommittedUrl;

    public static void onPreRenderCommitted(String url) {
        sPreRenderCommittedUrl = url;
        Log.i(TAG, "pre-render committed: " + url);
    }

    public static String getPreRenderCommittedUrl() {
        return sPreRenderCommittedUrl;
    }
}
