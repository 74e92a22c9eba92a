package com.alrivik.feature.searchpage.main;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.searchpage.cms.AiScholarshipData;
import com.alrivik.feature.searchpage.guide.SearchGuideQueryItem;
import com.alrivik.feature.webwindow.data.SearchExtra;

import java.util.HashMap;
import java.util.List;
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

    /** A search from the search bar: its action, query or address, how it was started and the tool. */
    public static void statSearch(String action, String query, String url, boolean isActionBtn, SearchExtra extra,
                                  String searchFrom, String toolId, String pageName) {
        StatAgent.click(SearchPageStatDef.SEARCH_CLICK, args(null, "action", action, "query", query, "url", url,
                "is_action_btn", String.valueOf(isActionBtn), "search_type", extra != null ? extra.getSearchType() : null,
                "search_from", searchFrom, "tool_id", toolId, "page_name", pageName));
    }

    /** The words or address searched, each search once. */
    public static void statSearchQuery(String query) {
        StatAgent.click(SearchPageStatDef.event("search", "search_query"), args(null, "query", query));
    }

    /** A search that went straight to the address the direct-search config gives for its words. */
    public static void statSearchDirect(String query, String url) {
        StatAgent.click(SearchPageStatDef.event("search", "search_direct"), args(null, "query", query, "url", url));
    }

    public static void statClearClick() {
        StatAgent.click(SearchPageStatDef.event("search_bar", "clear_click"), args(null));
    }

    /** A file taken into the search bar: its kind, where it was picked, what for, and the checks' values. */
    public static void statFileItemSelect(String pageName, String fileType, String dataSource, String pictureSource,
                                          String uploadScene, boolean isLocal, Map<String, String> params) {
        StatAgent.click(SearchPageStatDef.event("file", "file_select"), args(params, "page_name", pageName,
                "file_type", fileType, "data_source", dataSource, "picture_source", pictureSource,
                "upload_scene", uploadScene, "is_local", String.valueOf(isLocal)));
    }

    public static void statAiWriteThirdCategoryCancel(String title) {
        StatAgent.click(SearchPageStatDef.event("ai_write", "third_category_cancel"), args(null, "title", title));
    }

    public static void statAiWriteThirdCategorySelect(String title) {
        StatAgent.click(SearchPageStatDef.event("ai_write", "third_category_select"), args(null, "title", title));
    }

    public static void statAiWriteHistoryClick() {
        StatAgent.click(SearchPageStatDef.event("ai_write", "history_click"), args(null));
    }

    /** An AI write generation: the chosen text and topic, the query and the materials sent with it. */
    public static void statAiWriteGenerate(String textId, String topic, String otherCategory, String searchType,
                                           String query, String inputQuery, String fileNames, String wsGids,
                                           String photoCount, String photoPendingCount, String uploadSource) {
        StatAgent.click(SearchPageStatDef.event("ai_write", "generate"), args(null, "text_id", textId, "topic", topic,
                "other_category", otherCategory, "search_type", searchType, "query", query, "input_query", inputQuery,
                "file_names", fileNames, "ws_gids", wsGids, "photo_count", photoCount,
                "photo_pending_count", photoPendingCount, "upload_source", uploadSource));
    }

    /** The selection the AI write panel was closed with to generate. */
    public static void statAiWriteGenerateSelection(String textTitle, String topic, String searchType) {
        StatAgent.click(SearchPageStatDef.event("ai_write", "generate_selection"),
                args(null, "text", textTitle, "topic", topic, "search_type", searchType));
    }

    /** The selection the AI write panel was left with. */
    public static void statAiWriteSelection(String textTitle, String topic, String searchType) {
        StatAgent.exposure(SearchPageStatDef.event("ai_write", "selection"),
                args(null, "text", textTitle, "topic", topic, "search_type", searchType));
    }

    public static void statScholarshipShow(String searchType) {
        StatAgent.exposure(SearchPageStatDef.event("scholarship", "panel_show"), args(null, "search_type", searchType));
    }

    public static void statScholarshipClose() {
        StatAgent.click(SearchPageStatDef.event("scholarship", "panel_close"), args(null));
    }

    /** A scholarship search with its duration, libraries and range. */
    public static void statScholarshipSearch(String query, String searchType, String inputQuery,
                                             AiScholarshipData.ListData duration, List<AiScholarshipData.ListData> libraries,
                                             AiScholarshipData.ListData range) {
        StringBuilder libraryIds = new StringBuilder();
        if (libraries != null) {
            for (AiScholarshipData.ListData library : libraries) {
                if (library != null) {
                    libraryIds.append(libraryIds.length() == 0 ? "" : "^").append(library.id);
                }
            }
        }
        StatAgent.click(SearchPageStatDef.event("scholarship", "search"), args(null, "query", query,
                "search_type", searchType, "input_query", inputQuery, "duration", duration != null ? duration.id : null,
                "library", libraryIds.toString(), "range", range != null ? range.id : null));
    }
}
