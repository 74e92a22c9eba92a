/*
 * Names the search page's stat events. Each constant is an event built once at class load by
 * event, which ties the page name, a block and an event name (arg1) into a UtControlEvent with a
 * matching spm. getStatParams gives the base map that callers fill. SearchUTStatHelper sends these
 * constants, and also calls event directly for events that have no constant here.
 */
package com.alrivik.feature.searchpage.main;

import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

import java.util.HashMap;

/** The search page's stat events. */
public final class SearchPageStatDef {

    public static final String PAGE_NAME = "Page_search_page";
    private static final String SPM_B = "search_page";

    /** The values that every stat of a way into the search page carries; callers add their own. */
    public static HashMap<String, String> getStatParams() {
        // A new map on each call, so a caller may add to it without touching another caller's map.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", PAGE_NAME);
        return params;
    }

    public static UtControlEvent event(String block, String arg1) {
        // arg1 goes in twice: as the event's name and as the spm's last part, after SPM_B and the
        // block.
        return UtControlEvent.create(PAGE_NAME, arg1, Spm.create(SPM_B, block, arg1));
    }

    /**
     * Built at class load; PAGE_NAME and SPM_B are compile-time constants, so they already hold
     * their values when these run.
     */
    public static final UtControlEvent SEARCH_QUERY_BAR_SHOW = event("query_bar", "query_bar_show");
    public static final UtControlEvent SEARCH_QUERY_BAR_INPUT = event("query_bar", "query_bar_input");
    public static final UtControlEvent SEARCH_QUERY_BAR_CLOSE = event("query_bar", "query_bar_close");
    public static final UtControlEvent SEARCH_BACK_CLICK = event("title", "back_click");
    public static final UtControlEvent SEARCH_KEYBOARD_WAIT_TIMEOUT = event("keyboard", "keyboard_wait_timeout");
    public static final UtControlEvent SEARCH_HISTORY_SHOW = event("history", "history_show");
    public static final UtControlEvent NEW_SEARCH_HISTORY_SHOW = event("history", "new_history_show");
    public static final UtControlEvent SEARCH_GUIDE_SHOW = event("guide", "guide_show");
    public static final UtControlEvent SEARCH_GUIDE_ITEM_SHOW = event("guide", "guide_item_show");
    public static final UtControlEvent SEARCH_GUIDE_ITEM_CLICK = event("guide", "guide_item_click");
    public static final UtControlEvent SEARCH_FILE_REC_SHOW = event("file_rec", "rec_word_show");
    public static final UtControlEvent SEARCH_FILE_REC_CLICK = event("file_rec", "rec_word_click");
    public static final UtControlEvent SEARCH_AI_IMAGE_REFINED_SHOW = event("file_rec", "ai_image_refined_show");
    public static final UtControlEvent SEARCH_AI_IMAGE_REFINED_CLICK = event("file_rec", "ai_image_refined_click");
    public static final UtControlEvent SEARCH_AI_WRITE_BANNER_SHOW = event("ai_write", "banner_show");
    public static final UtControlEvent SEARCH_AI_TAG_WORD_SHOW = event("ai_tag", "tag_word_show");
    public static final UtControlEvent SEARCH_AI_WRITE_BANNER_CLICK = event("ai_write", "banner_click");
    public static final UtControlEvent SEARCH_CLICK = event("search", "search_click");
    public static final UtControlEvent SEARCH_PAGE_PERF = event("perf", "page_perf");
    public static final UtControlEvent SEARCH_RICH_TEXT_EXP = event("search_bar", "rich_text_show");

    /**
     * No instances: the class has only static members.
     */
    private SearchPageStatDef() {
    }
}
