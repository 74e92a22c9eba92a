package com.alrivik.feature.webwindow.stat;

import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The speed statistics of a web window's pages: a page shown from a pre-render counts as such.
 */
public class WebSpeedStat {
    private String mPreRenderCommittedUrl;

    public void onPreRenderCommitted(String url) {
        mPreRenderCommittedUrl = url;
        Map<String, String> args = new HashMap<>();
        args.put("url", url == null ? "" : url);
        StatAgent.onEvent("webwindow", "prerender_committed", args);
    }

    /** The page last shown from a pre-render. */
    public String getPreRenderCommittedUrl() {
        return mPreRenderCommittedUrl;
    }
}
