/*
 * Turns the search page's user actions into stat reports. Each public method builds a string map
 * through args and sends it with StatAgent as a click, an exposure, a commit or an
 * onEventWithParams. The event is either a shared SearchPageStatDef constant or one made per call
 * by SearchPageStatDef.event(block, arg1). Booleans, numbers and enums are turned into strings,
 * while null strings are left out of the map. Maps the callers pass in are copied, not changed.
 * The one shared state is sugStatInfo: updateSugStatInfo sets it, and onAssociateItemShow puts it
 * under each suggestion row's values.
 */
package com.alrivik.feature.searchpage.main;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.searchpage.cms.AiScholarshipData;
import com.alrivik.feature.searchpage.guide.SearchGuideQueryItem;
import com.alrivik.feature.searchpage.model.PageMode;
import com.alrivik.feature.searchpage.model.suggestion.SuggestionItem;
import com.alrivik.feature.webwindow.data.SearchExtra;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The search page's stats: each goes to StatAgent under its SearchPageStatDef event. */
public final class SearchUTStatHelper {

    /**
     * No instances: every member is static.
     */
    private SearchUTStatHelper() {
    }

    /**
     * Builds a new map from base (null means empty) and then the key-value pairs in order. For
     * example, args({a=1}, "b", "2", "c", null) gives {a=1, b=2}.
     */
    private static Map<String, String> args(Map<String, String> base, String... keyValues) {
        Map<String, String> args = base == null ? new HashMap<>() : new HashMap<>(base);
        // Steps two at a time and stops while a full pair remains, so an odd trailing key with no
        // value is dropped.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // A null value is skipped, so a key already in base keeps its base value. A non-null
            // value overwrites it.
            if (keyValues[i + 1] != null) {
                args.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return args;
    }

    /** The search page waited for the keyboard that it asked for, and none came. */
    public static void statKeyboardWaitTimeout() {
        // Sent through commit with a number as its first argument, unlike the click and exposure
        // calls, and with no values of its own.
        StatAgent.commit(19999, SearchPageStatDef.SEARCH_KEYBOARD_WAIT_TIMEOUT, args(null));
    }

    public static void statBackClick() {
        // args(null) with no pairs gives a fresh empty map.
        StatAgent.click(SearchPageStatDef.SEARCH_BACK_CLICK, args(null));
    }

    public static void statGuideShow(Map<String, String> params) {
        // The caller's params are copied as the base, so the caller may reuse its map.
        StatAgent.exposure(SearchPageStatDef.SEARCH_GUIDE_SHOW, args(params));
    }

    public static void statGuideItemExpose(SearchGuideQueryItem item, Map<String, String> params) {
        // item must not be null, since its title and query are read. A null title or query is just
        // left out.
        StatAgent.exposure(SearchPageStatDef.SEARCH_GUIDE_ITEM_SHOW, args(params, "title", item.title, "query", item.query));
    }

    public static void statGuideItemClick(SearchGuideQueryItem item, Map<String, String> params) {
        StatAgent.click(SearchPageStatDef.SEARCH_GUIDE_ITEM_CLICK, args(params, "title", item.title, "query", item.query));
    }

    public static void statFileRecWordShow(String text, String fileType, boolean isSug) {
        // is_sug is always sent, as "true" or "false"; text and file_type are dropped when null.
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

    /** An AI tool's recommended tag word shown under the input. */
    public static void statAiTagWordShow(String query, String toolId, String title) {
        // Each of query, tool_id and title is sent only when non-null.
        StatAgent.exposure(SearchPageStatDef.SEARCH_AI_TAG_WORD_SHOW, args(null, "query", query, "tool_id", toolId, "title", title));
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
        // from_history is always sent; every other value is dropped when null. The three
        // statSearch overloads share SEARCH_CLICK but send different keys.
        StatAgent.click(SearchPageStatDef.SEARCH_CLICK, args(null, "action", action, "query", query, "url", url,
                "from_history", String.valueOf(fromHistory), "modality", modality, "search_type", searchType,
                "extra", extra, "tool_id", toolId));
    }

    public static void statPagePerf(Map<String, String> perf) {
        // The perf map is sent as it is, copied, with nothing added.
        StatAgent.exposure(SearchPageStatDef.SEARCH_PAGE_PERF, args(perf));
    }

    /** A search from the search bar: its action, query or address, how it was started and the tool. */
    public static void statSearch(String action, String query, String url, boolean isActionBtn, SearchExtra extra,
                                  String searchFrom, String toolId, String pageName) {
        // search_type comes from extra only when extra is non-null; otherwise the key is absent.
        // is_action_btn is always sent.
        StatAgent.click(SearchPageStatDef.SEARCH_CLICK, args(null, "action", action, "query", query, "url", url,
                "is_action_btn", String.valueOf(isActionBtn), "search_type", extra != null ? extra.getSearchType() : null,
                "search_from", searchFrom, "tool_id", toolId, "page_name", pageName));
    }

    /**
     * A search or load that the page starts: the words, the page it came from, the engine, how it
     * was started (gotoSource) and from where, with the page's query and its input times.
     */
    public static void statSearch(String text, String contextUrl, String engine, int gotoSource, int from,
                                  String searchQuery, String lastInputText, long firstInputTime,
                                  long lastInputTime, long searchStartTime) {
        // Every number is always sent, even 0, which becomes "0". text goes under "query" and
        // searchQuery under "origin_query", so the two may differ.
        StatAgent.click(SearchPageStatDef.SEARCH_CLICK, args(null, "query", text, "url", contextUrl,
                "engine", engine, "goto_source", String.valueOf(gotoSource), "from", String.valueOf(from),
                "origin_query", searchQuery, "last_input", lastInputText,
                "first_input_time", String.valueOf(firstInputTime), "last_input_time", String.valueOf(lastInputTime),
                "search_start_time", String.valueOf(searchStartTime)));
    }

    /** The words or address searched, each search once. */
    public static void statSearchQuery(String query) {
        // The event is built anew by event(...) on each call rather than taken from a constant.
        StatAgent.click(SearchPageStatDef.event("search", "search_query"), args(null, "query", query));
    }

    /** A search that went straight to the address the direct-search config gives for its words. */
    public static void statSearchDirect(String query, String url) {
        // url is the address actually opened; either value is dropped when null.
        StatAgent.click(SearchPageStatDef.event("search", "search_direct"), args(null, "query", query, "url", url));
    }

    public static void statClearClick() {
        StatAgent.click(SearchPageStatDef.event("search_bar", "clear_click"), args(null));
    }

    /** A file taken into the search bar: its kind, where it was picked, what for, and the checks' values. */
    public static void statFileItemSelect(String pageName, String fileType, String dataSource, String pictureSource,
                                          String uploadScene, boolean isLocal, Map<String, String> params) {
        // params (the checks' values) form the base; a named value here overwrites a key of the
        // same name in it. is_local is always sent.
        StatAgent.click(SearchPageStatDef.event("file", "file_select"), args(params, "page_name", pageName,
                "file_type", fileType, "data_source", dataSource, "picture_source", pictureSource,
                "upload_scene", uploadScene, "is_local", String.valueOf(isLocal)));
    }

    public static void statAiWriteThirdCategoryCancel(String title) {
        // Only the chosen title goes with the event, and it is dropped when null.
        StatAgent.click(SearchPageStatDef.event("ai_write", "third_category_cancel"), args(null, "title", title));
    }

    public static void statAiWriteThirdCategorySelect(String title) {
        StatAgent.click(SearchPageStatDef.event("ai_write", "third_category_select"), args(null, "title", title));
    }

    public static void statAiWriteHistoryClick() {
        // An event with no values of its own.
        StatAgent.click(SearchPageStatDef.event("ai_write", "history_click"), args(null));
    }

    /** An AI write generation: the chosen text and topic, the query and the materials sent with it. */
    public static void statAiWriteGenerate(String textId, String topic, String otherCategory, String searchType,
                                           String query, String inputQuery, String fileNames, String wsGids,
                                           String photoCount, String photoPendingCount, String uploadSource) {
        // All values arrive as strings, counts included, so any of them may be null and left out.
        StatAgent.click(SearchPageStatDef.event("ai_write", "generate"), args(null, "text_id", textId, "topic", topic,
                "other_category", otherCategory, "search_type", searchType, "query", query, "input_query", inputQuery,
                "file_names", fileNames, "ws_gids", wsGids, "photo_count", photoCount,
                "photo_pending_count", photoPendingCount, "upload_source", uploadSource));
    }

    /** The selection the AI write panel was closed with to generate. */
    public static void statAiWriteGenerateSelection(String textTitle, String topic, String searchType) {
        // textTitle goes under "text", not "title".
        StatAgent.click(SearchPageStatDef.event("ai_write", "generate_selection"),
                args(null, "text", textTitle, "topic", topic, "search_type", searchType));
    }

    /** The selection the AI write panel was left with. */
    public static void statAiWriteSelection(String textTitle, String topic, String searchType) {
        // An exposure, while generate_selection above is a click, even though both carry the same
        // keys.
        StatAgent.exposure(SearchPageStatDef.event("ai_write", "selection"),
                args(null, "text", textTitle, "topic", topic, "search_type", searchType));
    }

    public static void statScholarshipShow(String searchType) {
        // Only the search type goes with the panel's showing.
        StatAgent.exposure(SearchPageStatDef.event("scholarship", "panel_show"), args(null, "search_type", searchType));
    }

    public static void statScholarshipClose() {
        StatAgent.click(SearchPageStatDef.event("scholarship", "panel_close"), args(null));
    }

    /** A scholarship search with its duration, libraries and range. */
    public static void statScholarshipSearch(String query, String searchType, String inputQuery,
                                             AiScholarshipData.ListData duration, List<AiScholarshipData.ListData> libraries,
                                             AiScholarshipData.ListData range) {
        // Library ids are joined with "^". Ids 3, a null entry and 7 give "3^7". A null or empty
        // list gives "", which is non-null and so is still sent.
        StringBuilder libraryIds = new StringBuilder();
        if (libraries != null) {
            for (AiScholarshipData.ListData library : libraries) {
                if (library != null) {
                    // The separator goes in only once the builder holds something, so there is
                    // none before the first id.
                    libraryIds.append(libraryIds.length() == 0 ? "" : "^").append(library.id);
                }
            }
        }
        // duration and range send their id, or are left out when null.
        StatAgent.click(SearchPageStatDef.event("scholarship", "search"), args(null, "query", query,
                "search_type", searchType, "input_query", inputQuery, "duration", duration != null ? duration.id : null,
                "library", libraryIds.toString(), "range", range != null ? range.id : null));
    }

    public static void statAiFuncGenerate(String input, String searchType, String query) {
        // input, search_type and query are each dropped when null.
        StatAgent.click(SearchPageStatDef.event("ai_func", "generate"), args(null, "input", input, "search_type", searchType, "query", query));
    }

    public static void statAiFuncShow(String searchType) {
        StatAgent.exposure(SearchPageStatDef.event("ai_func", "show"), args(null, "search_type", searchType));
    }

    public static void statAiModelSelect(String toolId) {
        StatAgent.click(SearchPageStatDef.event("ai_model", "select"), args(null, "tool_id", toolId));
    }

    public static void statAiPanelCloseClick() {
        StatAgent.click(SearchPageStatDef.event("ai_panel", "close_click"), args(null));
    }

    public static void statAiToolClick(String title, String toolId) {
        // title and tool_id are each dropped when null.
        StatAgent.click(SearchPageStatDef.event("ai_tool", "click"), args(null, "title", title, "tool_id", toolId));
    }

    public static void statAiToolExpose(String titles, String toolIds) {
        // titles and toolIds are single strings that the caller has already joined.
        StatAgent.exposure(SearchPageStatDef.event("ai_tool", "expose"), args(null, "titles", titles, "tool_ids", toolIds));
    }

    public static void statAiToolShow(String toolId) {
        StatAgent.exposure(SearchPageStatDef.event("ai_tool", "panel_show"), args(null, "tool_id", toolId));
    }

    public static void statAiTranslateGenerate(String fromLanguage, String toLanguage, String searchType, String query) {
        // fromLanguage goes under "from" and toLanguage under "to".
        StatAgent.click(SearchPageStatDef.event("ai_translate", "generate"), args(null, "from", fromLanguage, "to", toLanguage, "search_type", searchType, "query", query));
    }

    public static void statAiWriteSelect(String toolId) {
        StatAgent.click(SearchPageStatDef.event("ai_write", "select"), args(null, "tool_id", toolId));
    }

    public static void statContinueClick(String fileType) {
        StatAgent.click(SearchPageStatDef.event("file", "continue_click"), args(null, "file_type", fileType));
    }

    public static void statDeepThinkSearch(String query, String searchType, String inputQuery) {
        // query is what was searched, inputQuery what was typed; each is dropped when null.
        StatAgent.click(SearchPageStatDef.event("deep_think", "search"), args(null, "query", query, "search_type", searchType, "input_query", inputQuery));
    }

    public static void statDeleteAll() {
        // The history's delete and edit events carry no values.
        StatAgent.click(SearchPageStatDef.event("history", "delete_all"), args(null));
    }

    public static void statDeleteOne() {
        StatAgent.click(SearchPageStatDef.event("history", "delete_one"), args(null));
    }

    public static void statEnterEditMode() {
        StatAgent.click(SearchPageStatDef.event("history", "edit_mode"), args(null));
    }

    public static void statEnterSearchPage(String toolId, String entry) {
        // tool_id and entry are each dropped when null.
        StatAgent.exposure(SearchPageStatDef.event("page", "enter"), args(null, "tool_id", toolId, "entry", entry));
    }

    public static void statFileDeleteFailed(String fileType, String code, Map<String, String> extra) {
        // extra is sent as its map text, such as "{k=v}", under one key, and is not merged in. A
        // null extra is left out.
        StatAgent.exposure(SearchPageStatDef.event("file", "delete_failed"), args(null, "file_type", fileType, "code", code, "extra", extra != null ? extra.toString() : null));
    }

    public static void statFileDeleteSucceed(String fileType) {
        StatAgent.exposure(SearchPageStatDef.event("file", "delete_succeed"), args(null, "file_type", fileType));
    }

    public static void statFilePickClick(String scene, boolean isAiMode) {
        // ai_mode is always sent, as "true" or "false".
        StatAgent.click(SearchPageStatDef.event("file", "pick_click"), args(null, "scene", scene, "ai_mode", String.valueOf(isAiMode)));
    }

    public static void statFilePopupClick(String scene, String fileType) {
        // scene and file_type are each dropped when null.
        StatAgent.click(SearchPageStatDef.event("file_popup", "click"), args(null, "scene", scene, "file_type", fileType));
    }

    public static void statFilePopupExpose(String scene) {
        StatAgent.exposure(SearchPageStatDef.event("file_popup", "expose"), args(null, "scene", scene));
    }

    public static void statFileRemove(String fileType, String scene) {
        StatAgent.click(SearchPageStatDef.event("file", "remove"), args(null, "file_type", fileType, "scene", scene));
    }

    public static void statFileRetry(String fileType, String scene) {
        StatAgent.click(SearchPageStatDef.event("file", "retry"), args(null, "file_type", fileType, "scene", scene));
    }

    public static void statHistoryClick(boolean isUrl, String query, Map<String, String> params) {
        // Uses the same values as statHistoryClickNew below, under a different event name (click
        // vs item_click).
        StatAgent.click(SearchPageStatDef.event("history", "click"), args(params, "is_url", String.valueOf(isUrl), "query", query));
    }

    public static void statHistoryClickNew(boolean isUrl, String query, Map<String, String> params) {
        StatAgent.click(SearchPageStatDef.event("history", "item_click"), args(params, "is_url", String.valueOf(isUrl), "query", query));
    }

    public static void statLanguageSelect(String fromLanguage, String toLanguage) {
        StatAgent.click(SearchPageStatDef.event("ai_translate", "language_select"), args(null, "from", fromLanguage, "to", toLanguage));
    }

    public static void statListFold(boolean fold, PageMode mode) {
        // page_mode is String.valueOf(mode), so a null mode is sent as the text "null" rather than
        // left out.
        StatAgent.click(SearchPageStatDef.event("history", "fold"), args(null, "fold", String.valueOf(fold), "page_mode", String.valueOf(mode)));
    }

    public static void statPanelExposure(String panelId) {
        // The customize panel's events key on panel_id, and the item events add the title.
        StatAgent.exposure(SearchPageStatDef.event("customize_panel", "expose"), args(null, "panel_id", panelId));
    }

    public static void statPanelItemClick(String panelId, String title) {
        StatAgent.click(SearchPageStatDef.event("customize_panel", "item_click"), args(null, "panel_id", panelId, "title", title));
    }

    public static void statPanelItemExposure(String panelId, String title) {
        StatAgent.exposure(SearchPageStatDef.event("customize_panel", "item_expose"), args(null, "panel_id", panelId, "title", title));
    }

    public static void statPanelShow(String panelId) {
        StatAgent.exposure(SearchPageStatDef.event("customize_panel", "show"), args(null, "panel_id", panelId));
    }

    public static void statRecommendClick(String query, String toolId, String title) {
        StatAgent.click(SearchPageStatDef.event("recommend", "click"), args(null, "query", query, "tool_id", toolId, "title", title));
    }

    public static void statSearchType(String fileType) {
        // fileType is the only value, and it is dropped when null.
        StatAgent.click(SearchPageStatDef.event("search", "search_type"), args(null, "file_type", fileType));
    }

    public static void statSelectFileTypeClick(String scene, String fileType) {
        StatAgent.click(SearchPageStatDef.event("file_popup", "type_click"), args(null, "scene", scene, "file_type", fileType));
    }

    public static void statTranslate(String toolId, String fileType) {
        // tool_id and file_type are each dropped when null.
        StatAgent.click(SearchPageStatDef.event("ai_translate", "file_translate"), args(null, "tool_id", toolId, "file_type", fileType));
    }

    public static void statUploadBtnShow(String scene) {
        StatAgent.exposure(SearchPageStatDef.event("file", "upload_btn_show"), args(null, "scene", scene));
    }

    /** The files taken into the search bar at once: their scene, kind, count, sources and checks' values. */
    public static void statFileSelect(String scene, String fileType, int count, String fileSource, String pictureSource,
                                      Map<String, String> statParams) {
        // count is always sent, even 0; statParams form the base.
        StatAgent.click(SearchPageStatDef.event("file", "select"), args(statParams, "scene", scene, "file_type", fileType,
                "count", String.valueOf(count), "file_source", fileSource, "picture_source", pictureSource));
    }

    public static void statFileUploadSucceed(String scene, String fileType, String typeName, String pictureSource, long code,
                                             long fileSize, boolean needToken, Map<String, String> statParams,
                                             Map<String, String> extra) {
        // code, file_size and need_token are always sent; extra goes as its map text.
        StatAgent.exposure(SearchPageStatDef.event("file", "upload_succeed"), args(statParams, "scene", scene,
                "file_type", fileType, "type_name", typeName, "picture_source", pictureSource, "code", String.valueOf(code),
                "file_size", String.valueOf(fileSize), "need_token", String.valueOf(needToken),
                "extra", extra != null ? extra.toString() : null));
    }

    public static void statFileUploadFailed(String scene, String fileType, String typeName, String pictureSource, String code,
                                            Map<String, String> statParams, Map<String, String> extra) {
        // Here code is a string, so unlike on success it is dropped when null.
        StatAgent.exposure(SearchPageStatDef.event("file", "upload_failed"), args(statParams, "scene", scene,
                "file_type", fileType, "type_name", typeName, "picture_source", pictureSource, "code", code,
                "extra", extra != null ? extra.toString() : null));
    }

    // The suggestion list's stats.
    public static void statSuggestionResult(String query, List<SuggestionItem> items) {
        // items must not be null. Only their count is sent, not their titles.
        StatAgent.exposure(SearchPageStatDef.event("sug", "result"), args(null, "query", query, "count", String.valueOf(items.size())));
    }

    public static void statSuggestionItemsShow(List<SuggestionItem> items) {
        // One exposure per item, each with its 0-based position. Three items give three reports
        // with pos 0, 1 and 2; an empty list gives none.
        for (int i = 0; i < items.size(); i++) {
            StatAgent.exposure(SearchPageStatDef.event("sug", "item_show"), args(null, "title", items.get(i).title, "pos", String.valueOf(i)));
        }
    }

    public static void onAssociateItemShow(SuggestionItem item, String title, boolean isSearch) {
        // The base is sugStatInfo, which is null until updateSugStatInfo runs; in that case only
        // the row's own values go. item must not be null, and source is always sent.
        StatAgent.exposure(SearchPageStatDef.event("sug", "row_show"), args(sugStatInfo, "title", title, "is_search", String.valueOf(isSearch),
                "source", String.valueOf(item.sourceType)));
    }

    public static void statTokenSuggestionClick(SuggestionItem item) {
        // item must not be null; its title and sugMode are dropped when null.
        StatAgent.click(SearchPageStatDef.event("sug", "token_click"), args(null, "title", item.title, "sug_mode", item.sugMode));
    }

    /**
     * Shared by all callers; each update replaces it whole.
     */
    private static Map<String, String> sugStatInfo;

    /** The stat info that the suggestion server sent with its last answer; the rows' stats carry it. */
    public static void updateSugStatInfo(String statInfo) {
        // A null statInfo gives an empty map, which clears the info kept from before.
        sugStatInfo = args(null, "stat_info", statInfo);
    }

    // the vertical search settings
    /** The engine chosen for a vertical search category. */
    public static void statVerticalSearchEngineChanged(String category, String engineName) {
        // Sent through onEventWithParams with category "search", not as a SearchPageStatDef page
        // event.
        StatAgent.onEventWithParams("search", "vertical_search_engine_change",
                args(null, "category", category, "engine", engineName));
    }
}
