package com.alrivik.feature.webwindow;

import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The statistics of a web window's tools: which tool was used on which page, and whether it found
 * nothing there.
 */
public class WebWindowStatHelper {

    public static void statToolUse(String url, String title, String tool, boolean noResult) {
        Map<String, String> args = new HashMap<>();
        args.put("url", url == null ? "" : url);
        args.put("title", title == null ? "" : title);
        args.put("tool", tool);
        args.put("no_result", noResult ? "1" : "0");
        StatAgent.onEvent("webwindow", "tool_use", args);
    }
}
