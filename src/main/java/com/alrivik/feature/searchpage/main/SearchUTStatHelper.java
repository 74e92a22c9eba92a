package com.alrivik.feature.searchpage.main;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.searchpage.guide.SearchGuideQueryItem;

import java.util.HashMap;
import java.util.Map;

/** The search page's stats: each goes to StatAgent under its SearchPageStatDef event. */
public final class SearchUTStatHelper {

    private SearchUTStatHelper() {
    }

    private static Map<String, String> args(Map<String, String> base, String... keyValues) {
        Map<String, String> args = base == null ? new HashMap<>() : new HashMap<>(base);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                args.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return args;
    }

    public static void statBackClick() {
        StatAgent.click(SearchPageStatDef.SEARCH_BACK_CLICK, args(null));
    }

    public static void statGuideShow(Map<String, String> params) {
        StatAgent.exposure(SearchPageStatDef.SEARCH_GUIDE_SHOW, args(params));
    }

    public static void statGuideItemExpose(SearchGuideQueryItem item, Map<String, String> params) {
        StatAgent.exposure(SearchPageStatDef.SEARCH_GUIDE_ITEM_SHOW, args(params, "title", item.title, "query", item.query));
    }

    public static void statGuideItemClick(SearchGuideQueryItem item, Map<String, String> params) {
        StatAgent.click(SearchPageStatDef.SEARCH_GUIDE_ITEM_CLICK, args(params, "title", item.title, "query", item.query));
    }

    public static void statFileRecWordShow(String text, String fileType, boolean isSug) {
        StatAgent.exposure(SearchPageStatDef.SEARCH_FILE_REC_SHOW, args(null, "text", text, "file_type", fileType, "is_sug", String.valueOf(isSug)));
    }

    public static void statFileRecWordClick(String text, String fileType, boolean isSug) {
        StatAgent.click(SearchPageStatDef.SEARCH_FILE_REC_CLICK, args(null, "text", text, "file_type", fileType, "is_sug", String.valueOf(isSug)));
    }

    public static void statAiImageRefinedShow(String text) {
        StatAgent.exposure(SearchPageStatDef.SEARCH_AI_IMAGE_REFINED_SHOW, args(null, "text", text));
    }

    public static void statAiImageRefinedClick(String text) {
        StatAgent.click(SearchPageStatDef.SEARCH_AI_IMAGE_REFINED_CLICK, args(null, "text", text));
    }

    public static void statAiWriteBannerShow(String title, String cardId) {
        StatAgent.exposure(SearchPageStatDef.SEARCH_AI_WRITE_BANNER_SHOW, args(null, "title", title, "card_id", cardId));
    }

    public static void statAiWriteBannerClick(String title, String cardId) {
        StatAgent.click(SearchPageStatDef.SEARCH_AI_WRITE_BANNER_CLICK, args(null, "title", title, "card_id", cardId));
    }

    /** A search: its action, query, url, whether it came from the history, modality, type, tool. */
    public static void statSearch(String action, String query, String url, boolean fromHistory, String modality,
                                  String searchType, String extra, String toolId) {
        StatAgent.click(SearchPageStatDef.SEARCH_CLICK, args(null, "action", action, "query", query, "url", url,
                "from_history", String.valueOf(fromHistory), "modality", modality, "search_type", searchType,
                "extra", extra, "tool_id", toolId));
    }

    public static void statPagePerf(Map<String, String> perf) {
        StatAgent.exposure(SearchPageStatDef.SEARCH_PAGE_PERF, args(perf));
    }
}
