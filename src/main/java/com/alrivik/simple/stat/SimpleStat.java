/*
 * Static helpers that each report one analytics event. Each method takes the parameter map from
 * LicenseStat.commonParams(context) and adds at most one extra field: url, query or position. It
 * then passes the event code, event name, module and timestamp to LicenseStat.stat. Nothing is
 * kept between calls, so every event calls commonParams anew.
 */
package com.alrivik.simple.stat;

import android.content.Context;

import com.alrivik.feature.license.LicenseStat;

import java.util.HashMap;

/**
 * Every event goes through LicenseStat.stat with module "demo" and the current time in milliseconds;
 * page events use code "2001", clicks "2101", and guide display alone "2201".
 */
public class SimpleStat {

    /**
     * Module name sent with every event; changing it moves all of these events under another
     * module at once.
     */
    private static final String MODULE = "demo";

    /**
     * Page-view event for the home page, carrying only the common parameters.
     */
    public static void logHomePage(Context context) {
        LicenseStat.stat(
                context,
                "2001",
                "demo_home_page",
                MODULE,
                System.currentTimeMillis(),
                LicenseStat.commonParams(context)
        );
    }

    public static void logSearchPage(Context context) {
        LicenseStat.stat(
                context,
                "2001",
                "demo_search_page",
                MODULE,
                System.currentTimeMillis(),
                LicenseStat.commonParams(context)
        );
    }

    /**
     * Records the page URL under key "url"; the value is passed as given, with no trimming or
     * encoding here.
     */
    public static void logExternalWeb(Context context, String url) {
        // Extra fields are added to the map from LicenseStat.commonParams(context), so they travel with its
        // entries and overwrite any entry already under the same key.
        HashMap<String, String> params = LicenseStat.commonParams(context);
        params.put("url", url);
        LicenseStat.stat(
                context,
                "2001",
                "demo_external_web",
                MODULE,
                System.currentTimeMillis(),
                params
        );
    }

    /**
     * Uses the same "query" key as the search-button and guide events, but under the page code
     * "2001".
     */
    public static void logSearchResult(Context context, String query) {
        HashMap<String, String> params = LicenseStat.commonParams(context);
        params.put("query", query);
        LicenseStat.stat(
                context,
                "2001",
                "demo_search_result",
                MODULE,
                System.currentTimeMillis(),
                params
        );
    }

    /**
     * Position is passed through as a string under "position"; for example, pos "2" yields event
     * demo_home_page_tool_click with code "2101" and position=2 added to the common map.
     */
    public static void logHomeToolClick(Context context, String pos) {
        HashMap<String, String> params = LicenseStat.commonParams(context);
        params.put("position", pos);
        LicenseStat.stat(
                context,
                "2101",
                "demo_home_page_tool_click",
                MODULE,
                System.currentTimeMillis(),
                params
        );
    }

    public static void logHomeSearchBarClick(Context context) {
        LicenseStat.stat(
                context,
                "2101",
                "demo_home_page_searchbar_click",
                MODULE,
                System.currentTimeMillis(),
                LicenseStat.commonParams(context)
        );
    }

    public static void logHomeGuideClick(Context context) {
        LicenseStat.stat(
                context,
                "2101",
                "demo_home_page_guide_click",
                MODULE,
                System.currentTimeMillis(),
                LicenseStat.commonParams(context)
        );
    }

    /**
     * Click on the search page's search button, with the query string under key "query".
     */
    public static void logSearchButtonClick(Context context, String query) {
        HashMap<String, String> params = LicenseStat.commonParams(context);
        params.put("query", query);
        LicenseStat.stat(
                context,
                "2101",
                "demo_search_page_searchbutton",
                MODULE,
                System.currentTimeMillis(),
                params
        );
    }
    public static void logSearchPageReturn(Context context) {
        // No extra field is added, yet the map from LicenseStat.commonParams is still sent as in the other
        // events.
        HashMap<String, String> params = LicenseStat.commonParams(context);
        LicenseStat.stat(
                context,
                "2101",
                "demo_search_page_returnbutton",
                MODULE,
                System.currentTimeMillis(),
                params
        );
    }

    /**
     * Toolbar clicks on the result page reuse the "position" key from home tool clicks and are
     * told apart only by the event name.
     */
    public static void logSearchResultToolbar(Context context, String pos) {
        HashMap<String, String> params = LicenseStat.commonParams(context);
        params.put("position", pos);
        LicenseStat.stat(
                context,
                "2101",
                "demo_search_result_toolbar",
                MODULE,
                System.currentTimeMillis(),
                params
        );
    }
    /**
     * Pairs with logSearchResultGuideClick, which sends the same "query" field under the click
     * code "2101".
     */
    public static void logSearchResultGuideShow(Context context, String query) {
        HashMap<String, String> params = LicenseStat.commonParams(context);
        params.put("query", query);
        LicenseStat.stat(
                context,
                "2201",
                "demo_search_result_guide_show",
                MODULE,
                System.currentTimeMillis(),
                params
        );
    }
    /**
     * The timestamp is taken inside each method, so a guide show and its click logged for one
     * query differ only in code, event name and time.
     */
    public static void logSearchResultGuideClick(Context context, String query) {
        HashMap<String, String> params = LicenseStat.commonParams(context);
        params.put("query", query);
        LicenseStat.stat(
                context,
                "2101",
                "demo_search_result_guide_click",
                MODULE,
                System.currentTimeMillis(),
                params
        );
    }
}
