package com.alrivik.feature.webwindow.nezha.service.quickappblock;

import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The statistics of the quick app block: a request to a listed domain, whether it was let through,
 * whether the app was in front, and the page it came from.
 */
public class QuickAppBlockStatHelper {

    public static void statBlockUrl(String tag, String url, boolean letGo, boolean foreground, String referer) {
        Map<String, String> args = new HashMap<>();
        args.put("tag", tag);
        args.put("url", url == null ? "" : url);
        args.put("let_go", letGo ? "1" : "0");
        args.put("foreground", foreground ? "1" : "0");
        args.put("referer", referer == null ? "" : referer);
        StatAgent.onEvent("webwindow", "quick_app_block", args);
    }
}
