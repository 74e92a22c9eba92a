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

    // part searchweb2 (issues 18/19): the free-copy menu's stats of the search result page
    public static void statMenuId(int id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        StatAgent.onCustomEvent("web_menu_click", map);
    }

    public static void statMenuSelection(String url, String title, com.alrivik.feature.webwindow.freecopy.function.WebMenuData data, String selection) {
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("title", title);
        map.put("item", data.getStatName());
        map.put("length", String.valueOf(selection == null ? 0 : selection.length()));
        StatAgent.onCustomEvent("web_menu_selection", map);
    }

    public static void statTransferText(String text, String url, String title, String pageTitle) {
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("title", title);
        map.put("length", String.valueOf(text == null ? 0 : text.length()));
        StatAgent.onCustomEvent("web_menu_transfer_text", map);
    }

    public static void statHitTestMenu(android.webkit.WebView.HitTestResult result, String url, String title,
                                       java.util.List<com.alrivik.feature.webwindow.freecopy.function.WebMenuData> items, int id) {
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("title", title);
        map.put("hit_type", result != null ? String.valueOf(result.getType()) : "");
        map.put("id", String.valueOf(id));
        map.put("count", String.valueOf(items == null ? 0 : items.size()));
        StatAgent.onCustomEvent("web_menu_hit_test", map);
    }
}
