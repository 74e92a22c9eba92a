/*
 * Commits one stat event for a download intercepted in the web window, carrying the given url and
 * referUrl under the fixed ev_ct value web_window.
 */
package com.alrivik.feature.webwindow.webview;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.UtControlEvent;

import java.util.HashMap;
import java.util.Map;

public class WebWindowUTStatHelper {

    public static void reportDownloadIntercept(String url, String referUrl) {
        Map<String, String> values = new HashMap<>(8);
        values.put("ev_ct", "web_window");
        values.put("url", url);
        values.put("refer_url", referUrl);
        StatAgent.commit(19999, UtControlEvent.create("", "web_download_intercept", ""), values);
    }

}
