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

    // a result page's first render from its T0 script
    private static volatile String sPreparedT0Js;

    /** Keeps the window's T0 script, whose first render is asked for next. */
    public static void prepare(String t0Js) {
        sPreparedT0Js = t0Js;
    }

    /** The script that runs the T0 script's first render in the page (guarded), or "" for none. */
    public static String getFirstRenderJs(String t0Js) {
        String js = t0Js != null ? t0Js : sPreparedT0Js;
        if (js == null || js.isEmpty()) {
            return "";
        }
        return "try{" + js + "}catch(e){console.error(e);}";
    }
}
