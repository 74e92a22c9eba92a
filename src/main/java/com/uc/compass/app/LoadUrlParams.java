package com.uc.compass.app;

import android.content.Context;

import java.util.Map;

/** What a compass page is loaded with: its url, the context it opens in, and its request headers and options. */
public class LoadUrlParams {
    public Context context;
    public String url;
    public Map<String, String> headers;
    public Map<String, Object> options;

    public LoadUrlParams(String url) {
        this.url = url;
    }

    public LoadUrlParams(Context context, String url, Map<String, String> headers, Map<String, Object> options) {
        this.context = context;
        this.url = url;
        this.headers = headers;
        this.options = options;
    }

    /** Whether the page's destruction waits a moment (its "delay_destroy" option or url parameter is "1"). */
    public boolean isDelayDestroy() {
        if (options != null && "1".equals(String.valueOf(options.get("delay_destroy")))) {
            return true;
        }
        return url != null && android.net.Uri.parse(url).isHierarchical()
                && "1".equals(android.net.Uri.parse(url).getQueryParameter("delay_destroy"));
    }

    /**
     * The url's compass options: its "compass_params" parameter, "key:value" pairs separated by '|'
     * ("name:qkmchat" names the bundle). Empty when the url has none.
     */
    public Map<String, String> getCompassParams() {
        Map<String, String> params = new java.util.LinkedHashMap<>();
        android.net.Uri uri = url == null ? null : android.net.Uri.parse(url);
        String value = uri != null && uri.isHierarchical() ? uri.getQueryParameter("compass_params") : null;
        if (value != null) {
            for (String pair : value.split("\\|")) {
                int colon = pair.indexOf(':');
                if (colon > 0) {
                    params.put(pair.substring(0, colon).trim(), pair.substring(colon + 1).trim());
                }
            }
        }
        return params;
    }
}
