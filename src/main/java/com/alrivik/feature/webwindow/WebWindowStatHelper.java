/*
 * Reports web window tool use and the free-copy and long press menus' events through StatAgent:
 * statToolUse sends a "webwindow" event, and the others send custom events with an argument map.
 * The airship menus' methods share pageArgs, which maps null addresses and titles to empty
 * strings. The menus' item strings come from getMenuItemsString or getMenuItemsStat and are handed
 * in to statWebMenuShow or statMenuShow.
 */
package com.alrivik.feature.webwindow;

import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The statistics of a web window's tools: which tool was used on which page, and whether it found
 * nothing there.
 */
public class WebWindowStatHelper {

    /**
     * noResult becomes "1" or "0"; tool is put as given, while url and title are made empty when
     * null.
     */
    public static void statToolUse(String url, String title, String tool, boolean noResult) {
        Map<String, String> args = new HashMap<>();
        args.put("url", url == null ? "" : url);
        args.put("title", title == null ? "" : title);
        args.put("tool", tool);
        args.put("no_result", noResult ? "1" : "0");
        StatAgent.onEvent("webwindow", "tool_use", args);
    }

    // the free-copy menu's stats of the search result page
    public static void statMenuId(int id) {
        Map<String, String> map = new HashMap<>();
        // Only the clicked item's id is reported, as decimal text.
        map.put("id", String.valueOf(id));
        StatAgent.onCustomEvent("web_menu_click", map);
    }

    public static void statMenuSelection(String url, String title, com.alrivik.feature.webwindow.freecopy.function.WebMenuData data, String selection) {
        Map<String, String> map = new HashMap<>();
        // Here url and title are put as given, null included, unlike the airship methods that go
        // through pageArgs.
        map.put("url", url);
        map.put("title", title);
        map.put("item", data.getStatName());
        // A null selection counts as length 0; only the selection's length is reported, not its
        // text.
        map.put("length", String.valueOf(selection == null ? 0 : selection.length()));
        StatAgent.onCustomEvent("web_menu_selection", map);
    }

    public static void statTransferText(String text, String url, String title, String pageTitle) {
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("title", title);
        // Only the text's length is reported, 0 when the text is null.
        map.put("length", String.valueOf(text == null ? 0 : text.length()));
        StatAgent.onCustomEvent("web_menu_transfer_text", map);
    }

    public static void statHitTestMenu(android.webkit.WebView.HitTestResult result, String url, String title,
                                       java.util.List<com.alrivik.feature.webwindow.freecopy.function.WebMenuData> items, int id) {
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("title", title);
        // A null hit test result leaves hit_type empty; otherwise it is the result's type number
        // as text.
        map.put("hit_type", result != null ? String.valueOf(result.getType()) : "");
        map.put("id", String.valueOf(id));
        // count is the number of menu items, 0 for a null list.
        map.put("count", String.valueOf(items == null ? 0 : items.size()));
        StatAgent.onCustomEvent("web_menu_hit_test", map);
    }

    // the airship page's long press menus
    private static Map<String, String> pageArgs(android.webkit.WebView.HitTestResult result, String url, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("url", url == null ? "" : url);
        map.put("title", title == null ? "" : title);
        // statSelectText, statWebMenuShow and statMenuItemClick pass no hit test result, so their
        // events carry an empty hit_type.
        map.put("hit_type", result != null ? String.valueOf(result.getType()) : "");
        return map;
    }

    public static void statLongPress(android.webkit.WebView.HitTestResult result, String url, String title, boolean inPictureMode) {
        Map<String, String> map = pageArgs(result, url, title);
        // picture_mode is "1" while the press was in picture mode, else "0".
        map.put("picture_mode", inPictureMode ? "1" : "0");
        StatAgent.onCustomEvent("web_long_press", map);
    }

    public static void statSelectText(String url, String title, String text) {
        Map<String, String> map = pageArgs(null, url, title);
        map.put("length", String.valueOf(text == null ? 0 : text.length()));
        StatAgent.onCustomEvent("web_select_text", map);
    }

    /** The free-copy menu shown, with its items (getMenuItemsString). */
    public static void statWebMenuShow(String url, String title, String items) {
        Map<String, String> map = pageArgs(null, url, title);
        map.put("items", items);
        StatAgent.onCustomEvent("web_menu_show", map);
    }

    /** The menu's items' stat names, joined by "|". */
    public static String getMenuItemsString(java.util.List<com.alrivik.feature.webwindow.freecopy.function.WebMenuData> items) {
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            for (com.alrivik.feature.webwindow.freecopy.function.WebMenuData item : items) {
                // The separator goes before every item but the first: items named a, b and c give
                // "a|b|c", and an empty or null list gives an empty string.
                builder.append(builder.length() > 0 ? "|" : "").append(item.getStatName());
            }
        }
        return builder.toString();
    }

    public static void statPicViewerItem(android.webkit.WebView.HitTestResult result, String url, String title, boolean enabled) {
        Map<String, String> map = pageArgs(result, url, title);
        map.put("enabled", enabled ? "1" : "0");
        StatAgent.onCustomEvent("web_menu_pic_viewer", map);
    }

    public static void statQrCodeItem(android.webkit.WebView.HitTestResult result, String url, String title) {
        // The QR code item's event carries only the page arguments, with no extra key.
        StatAgent.onCustomEvent("web_menu_qrcode", pageArgs(result, url, title));
    }

    public static void statMenuItemClick(String url, int itemId) {
        // Passing a null title gives this event an empty title key.
        Map<String, String> map = pageArgs(null, url, null);
        map.put("id", String.valueOf(itemId));
        StatAgent.onCustomEvent("web_long_press_menu_click", map);
    }

    public static void statMenuItemClickDetail(android.webkit.WebView.HitTestResult result, String url, String title, String label) {
        Map<String, String> map = pageArgs(result, url, title);
        map.put("label", label == null ? "" : label);
        StatAgent.onCustomEvent("web_long_press_menu_click_detail", map);
    }

    /** A long press menu shown, with its items (getMenuItemsStat). */
    public static void statMenuShow(android.webkit.WebView.HitTestResult result, String url, String title, String items, boolean inPictureMode) {
        Map<String, String> map = pageArgs(result, url, title);
        map.put("items", items);
        map.put("picture_mode", inPictureMode ? "1" : "0");
        StatAgent.onCustomEvent("web_long_press_menu_show", map);
    }

    /** The long press menu's item ids, joined by "|". */
    public static String getMenuItemsStat(com.alrivik.feature.webwindow.longclickmenu.LongClickWebMenu menu) {
        StringBuilder builder = new StringBuilder();
        // menu must not be null; items with ids 3 and 7 give "3|7", and a menu with no items gives
        // an empty string.
        for (int i = 0; i < menu.getItemCount(); i++) {
            builder.append(i > 0 ? "|" : "").append(menu.getItem(i).id);
        }
        return builder.toString();
    }
}
