/*
 * Holds the state of one search request as it passes from a caller to the search web window: the
 * query text, two addresses (url and baseUrl), where the load came from, history flags, timings
 * and window identifiers. Instances are built from an Android Bundle or a plain map, and the
 * window then reads and changes them through plain setters, except setBaseUrl, which normalizes
 * through ConfigManager. Answers about SGI behaviour (follow, error code, whether a search page is
 * needed, feed mode) are not stored. They are recomputed on each call from the current url,
 * SGIHelper and process-wide preferences, so they change whenever url or those settings change.
 * The append methods rewrite one query parameter of baseUrl or url in place and return the new
 * address.
 */
package com.alrivik.feature.searchweb.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.alrivik.feature.searchweb.SearchWebInterceptor;
import com.alrivik.feature.searchweb.window.SearchCode;
import com.alrivik.feature.searchweb.window.SearchDef;
import com.alrivik.feature.searchweb.window.sgi.ConfigManager;
import com.alrivik.feature.searchweb.window.sgi.SGIHelper;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SearchDataInfo {

    private String searchText;
    private String baseUrl;
    private String url;
    private String t0Script;
    private int loadFromWhere;
    /**
     * Starts true, so history stays enabled unless a caller turns it off; neither factory reads
     * it.
     */
    private boolean historyEnabled = true;
    private boolean historyCleared = false;
    private String predictHid = "";
    private int webViewId = SearchDef.UNKNOWN_WEB_VIEW_ID;
    private String sgiEventType = SearchDef.SGI_EVENT_TYPE_NEW;
    private boolean growth = false;
    private long expireTime;
    private long pageTime;
    private long loadTime;
    private boolean historyNewPageIfNeed = false;
    private boolean searchHistorySaved = false;
    private String batchId;
    private String imageBase64;
    private String deleteIndex;
    private String itemList;
    /**
     * Zero means no timestamp has been set yet; getFollowTimestamp replaces it with the current
     * time on first read.
     */
    private long followTimestamp = 0;
    private HashMap<String, String> bizArgs;
    private HashMap<String, String> recoveryInfo;
    private boolean forceOpenNewWindow;
    private int searchSource;
    /**
     * Minus one is both the field default and the value both factories use when the key is absent.
     */
    private int windowStackIndex = -1;
    private int historyItemId = -1;
    private String customizePageId = "";
    private String customizePageBizId = "";
    private HashMap<String, Object> urlLoadParamExtras;

    /**
     * Builds the address in a fixed order: ConfigManager rewrites it, then adds the request type,
     * then adds is_default_query if the extras hold that key, and finally adds the experiment
     * parameter. For example, extras holding is_default_query=true add "is_default_query=true". A
     * key mapped to null adds the text "null", because String.valueOf(Object) turns null into that
     * string.
     */
    public static String buildSearchUrl(String url, boolean follow, boolean historyNewPageIfNeed, Map<String, Object> extras) {
        String newUrl = ConfigManager.rewriteSearchUrl(url);
        newUrl = ConfigManager.appendReqType(follow, newUrl, historyNewPageIfNeed);
        if (extras != null && extras.containsKey("is_default_query")) {
            newUrl = URLUtil.addParam(newUrl, "is_default_query", String.valueOf(extras.get("is_default_query")));
        }
        return ConfigManager.appendExpParamA(newUrl);
    }

    /**
     * Uses url, not baseUrl, and rereads the follow preferences through isFollowEnabled on every
     * call, so two calls can give different addresses.
     */
    public String getFullSearchUrl() {
        return buildSearchUrl(getUrl(), isFollowEnabled(), isHistoryNewPageIfNeed(), getUrlLoadParamExtras());
    }

    /**
     * A missing string key becomes null, because Bundle.getString returns null. The exceptions are
     * the two customize ids, which default to "". The base url still passes through the
     * normalizing setter.
     */
    public static SearchDataInfo fromBundle(Bundle bundle) {
        SearchDataInfo info = new SearchDataInfo();
        info.setSearchText(bundle.getString("searchText"));
        info.setBaseUrl(bundle.getString("baseUrl"));
        info.setUrl(bundle.getString("url"));
        info.setT0Script(bundle.getString("t0Js"));
        info.setLoadFromWhere(bundle.getInt("loadFromWhere", UrlLoadParam.LOAD_FROM_UNKOWN));
        info.setPredictHid(bundle.getString("predictHid"));
        // An absent key reads as false.
        info.setSearchHistorySaved(bundle.getBoolean("isSearchHistorySaved"));
        info.setBatchId(bundle.getString("batchId"));
        info.setImageBase64(bundle.getString("image_base64"));
        info.setDeleteIndex(bundle.getString("deleteIndex"));
        info.setItemList(bundle.getString("item_list"));
        info.setGrowth(bundle.getBoolean("isGrowth", false));
        // An absent key takes the time of reading, not zero.
        info.setFollowTimestamp(bundle.getLong("followTimestamp", System.currentTimeMillis()));
        info.setWindowStackIndex(bundle.getInt("windowStackIndex", -1));
        Serializable serializable = bundle.getSerializable("bizArgs");
        // The instanceof test checks only the raw HashMap type, so the key and value types are not
        // checked here.
        if (serializable instanceof HashMap) {
            info.setBizArgs((HashMap<String, String>) serializable);
        }
        // Any Throwable from reading or casting is swallowed, and recoveryInfo then stays null.
        try {
            serializable = bundle.getSerializable("recoveryInfo");
            if (serializable instanceof HashMap) {
                info.setRecoveryInfo((HashMap<String, String>) serializable);
            }
        } catch (Throwable ignored) {
        }
        // As above, a failure leaves urlLoadParamExtras null. buildSearchUrl accepts null extras
        // and skips the is_default_query step.
        try {
            serializable = bundle.getSerializable("url_load_param_extras");
            if (serializable instanceof HashMap) {
                info.setUrlLoadParamExtras((HashMap<String, Object>) serializable);
            }
        } catch (Throwable ignored) {
        }
        // The id arrives as a string. Integer.parseInt throws on null or non-numeric text, and
        // that throw is caught, so in those cases the id is set to -1 and not to the field's
        // SearchDef default.
        String wIdStr = bundle.getString("web_view_id");
        int wId = -1;
        try {
            wId = Integer.parseInt(wIdStr);
        } catch (Throwable e) {
        }
        info.setWebViewId(wId);
        info.setForceOpenNewWindow(bundle.getBoolean("forceOpenNewWindow"));
        // An absent key reads as 0.
        info.setSearchSource(bundle.getInt("searchSource"));
        info.setHistoryItemId(bundle.getInt("history_item_id", -1));
        info.setHistoryNewPageIfNeed(bundle.getBoolean("is_history_new_page_if_need", false));
        info.setCustomizePageId(bundle.getString("customize_page_id", ""));
        info.setCustomizePageBizId(bundle.getString("customize_page_biz_id", ""));
        return info;
    }

    /**
     * Reads only a subset of keys. Absent or null string keys become "" rather than null, and
     * every other field keeps its default. A present value must have the boxed type the cast
     * expects (Integer, Boolean or Long), or a ClassCastException is thrown. A followTimestamp key
     * that maps to null fails when it is unboxed.
     */
    public static SearchDataInfo fromMap(Map<String, Object> params) {
        SearchDataInfo info = new SearchDataInfo();
        Object baseUrlObj = params.get("baseUrl");
        info.setBaseUrl(baseUrlObj == null ? "" : String.valueOf(baseUrlObj));
        Object urlObj = params.get("url");
        info.setUrl(urlObj == null ? "" : String.valueOf(urlObj));
        Object textObj = params.get("searchText");
        info.setSearchText(textObj == null ? "" : String.valueOf(textObj));
        Object fromWhereObj = params.get("loadFromWhere");
        info.setLoadFromWhere(fromWhereObj == null ? UrlLoadParam.LOAD_FROM_UNKOWN : (int) fromWhereObj);
        Object t0Scope = params.get("t0Js");
        info.setT0Script(t0Scope == null ? "" : String.valueOf(t0Scope));
        Object hid = params.get("predictHid");
        info.setPredictHid(hid == null ? "" : String.valueOf(hid));
        Object isGrowthObj = params.get("isGrowth");
        info.setGrowth(isGrowthObj != null && (boolean) isGrowthObj);
        if (params.containsKey("followTimestamp")) {
            info.setFollowTimestamp((Long) params.get("followTimestamp"));
        }
        Object windowStackIndex = params.get("windowStackIndex");
        info.setWindowStackIndex(windowStackIndex == null ? -1 : (int) windowStackIndex);
        return info;
    }

    public String getT0Script() {
        return t0Script;
    }

    public String getUrl() {
        return url;
    }

    public int getWebViewId() {
        return webViewId;
    }

    public int getWindowStackIndex() {
        return windowStackIndex;
    }

    /**
     * Checks three cases in order. First, if SGI is enabled, the url is supported and the vertical
     * follow preference is false, the result is true. Second, if SGI is enabled and the general
     * follow preference (default true) is false, the result is true. Otherwise forceOpenNewWindow
     * decides. For example, with SGI enabled, an unsupported url and both preferences at their
     * defaults, the second check sees true and the result falls through to forceOpenNewWindow.
     */
    public boolean isFollowEnabled() {
        if (isSgiEnabled() && isSgiSupported() && !ProcessSafeSPUtil.getBoolean("cms_ai_search_vertical_follow_switch", false)) { // 垂搜跟进开关
            return true;
        }
        if (isSgiEnabled() && !ProcessSafeSPUtil.getBoolean("cms_ai_search_follow_switch", true)) {
            return true;
        }
        return forceOpenNewWindow;
    }

    /**
     * The decision rests only on the load source, not on the url.
     */
    public boolean shouldIntercept() {
        return SearchWebInterceptor.isSearchSource(getLoadFromWhere());
    }

    public boolean isGrowth() {
        return growth;
    }

    public boolean isHistoryNewPageIfNeed() {
        return historyNewPageIfNeed;
    }

    public boolean isSearchHistorySaved() {
        return searchHistorySaved;
    }

    /**
     * Asks SGIHelper to classify the current url; it is recomputed on each call.
     */
    public boolean isSigOpen() {
        return SGIHelper.getSearchCode(getUrl()) == SearchCode.SIG_OPEN;
    }

    public boolean isSgiEnabled() {
        return SGIHelper.isSgiEnabled();
    }

    public boolean isHistoryEnabled() {
        return historyEnabled;
    }

    /**
     * An empty or null url returns false without asking SGIHelper.
     */
    public boolean isSgiSupported() {
        String urlStr = getUrl();
        if (TextUtils.isEmpty(urlStr)) {
            return false;
        }
        return SGIHelper.isSgiSupported(urlStr);
    }

    /**
     * True for any url SGIHelper does not treat as SGI. Voice search loads are the exception and
     * need the page even for SGI urls.
     */
    public boolean isSearchPageNeeded() {
        return !SGIHelper.isSgiUrl(getUrl()) || getLoadFromWhere() == UrlLoadParam.LOAD_FROM_EVO_VOICE_SEARCH;
    }

    /**
     * Removes clear_pre_hist from both addresses and skips either one that is null or empty.
     * baseUrl is assigned directly here, so the normalization in setBaseUrl is not applied again.
     */
    public void clearPreHistoryParams() {
        if (!TextUtils.isEmpty(url)) {
            url = URLUtil.removeParam(url, "clear_pre_hist");
        }
        if (!TextUtils.isEmpty(baseUrl)) {
            baseUrl = URLUtil.removeParam(baseUrl, "clear_pre_hist");
        }
    }

    /**
     * Every base url set through here, including from both factories, is normalized first.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = ConfigManager.normalizeUrl(baseUrl);
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setBizArgs(HashMap<String, String> bizArgs) {
        this.bizArgs = bizArgs;
    }

    public void setCustomizePageBizId(String pageBizId) {
        customizePageBizId = pageBizId;
    }

    public void setCustomizePageId(String pageId) {
        customizePageId = pageId;
    }

    public void setDeleteIndex(String deleteIndex) {
        this.deleteIndex = deleteIndex;
    }

    public void setUrlLoadParamExtras(HashMap<String, Object> params) {
        urlLoadParamExtras = params;
    }

    public void setFollowTimestamp(long followTimestamp) {
        this.followTimestamp = followTimestamp;
    }

    public void setForceOpenNewWindow(boolean newOpen) {
        forceOpenNewWindow = newOpen;
    }

    public void setLoadFromWhere(int loadFromWhere) {
        this.loadFromWhere = loadFromWhere;
    }

    public void setHistoryItemId(int id) {
        historyItemId = id;
    }

    public void setHistoryNewPageIfNeed(boolean beNeed) {
        historyNewPageIfNeed = beNeed;
    }

    public void setImageBase64(String base64) {
        imageBase64 = base64;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setItemList(String itemList) {
        this.itemList = itemList;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setGrowth(boolean growth) {
        this.growth = growth;
    }

    public HashMap<String, String> getBizArgs() {
        return bizArgs;
    }

    public void setHistoryCleared(boolean historyCleared) {
        this.historyCleared = historyCleared;
    }

    public String getCustomizePageBizId() {
        return customizePageBizId;
    }

    public void setPredictHid(String predictHid) {
        this.predictHid = predictHid;
    }

    public String getCustomizePageId() {
        return customizePageId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getDeleteIndex() {
        return deleteIndex;
    }

    public void setRecoveryInfo(HashMap<String, String> recoveryInfo) {
        this.recoveryInfo = recoveryInfo;
    }

    public HashMap<String, Object> getUrlLoadParamExtras() {
        return urlLoadParamExtras;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    /**
     * The lazy fill changes the stored value, so later reads return the same first-read time.
     */
    public long getFollowTimestamp() {
        if (followTimestamp == 0) {
            followTimestamp = System.currentTimeMillis();
        }
        return followTimestamp;
    }

    public void setSearchHistorySaved(boolean searchHistorySaved) {
        this.searchHistorySaved = searchHistorySaved;
    }

    /**
     * The voice-search check comes before the SGI-url check. A voice search load with a non-SGI
     * url therefore returns "10004", not "10001". For an SGI url that is not a voice search, the
     * url's search code picks between the other three codes.
     */
    public String getErrorCode() {
        boolean validResp = SGIHelper.isSgiUrl(getUrl());
        if (getLoadFromWhere() == UrlLoadParam.LOAD_FROM_EVO_VOICE_SEARCH) {
            return "10004";
        }
        if (!validResp) {
            return "10001";
        }
        // Asks SGIHelper again to classify the url, separately from the isSgiUrl call above.
        switch (getSearchCode()) {
            case BLACK_LIST:
                return "10002";
            case SWITCH_DISABLED:
                return "10003";
            default:
                return "10000";
        }
    }

    public void setSearchSource(int source) {
        searchSource = source;
    }

    public int getLoadFromWhere() {
        return loadFromWhere;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public int getHistoryItemId() {
        return historyItemId;
    }

    public void setSgiEventType(String eventType) {
        sgiEventType = eventType;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public void setPageTime(long time) {
        pageTime = time;
    }

    public String getItemList() {
        return itemList;
    }

    public void setT0Script(String t0Script) {
        this.t0Script = t0Script;
    }

    public boolean isHistoryCleared() {
        return historyCleared;
    }

    public void setHistoryEnabled(boolean enabled) {
        historyEnabled = enabled;
    }

    public String getPredictHid() {
        return predictHid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setWebViewId(int webViewId) {
        this.webViewId = webViewId;
    }

    public HashMap<String, String> getRecoveryInfo() {
        return recoveryInfo;
    }

    public void setWindowStackIndex(int windowStackIndex) {
        this.windowStackIndex = windowStackIndex;
    }

    public long getLoadTime() {
        return loadTime;
    }

    /**
     * The three base-url methods replace a single parameter (pageid, q or queryid) in baseUrl,
     * store the result without renormalizing it and return it.
     */
    public String appendPageIdParam(String pageId) {
        baseUrl = URLUtil.replaceParam(getBaseUrl(), "pageid", pageId, true);
        return baseUrl;
    }

    public SearchCode getSearchCode() {
        return SGIHelper.getSearchCode(getUrl());
    }

    public String appendQueryParam(String query) {
        baseUrl = URLUtil.replaceParam(getBaseUrl(), "q", query, true);
        return baseUrl;
    }

    public int getSearchSource() {
        return searchSource;
    }

    public String appendQueryIdParam(String queryId) {
        baseUrl = URLUtil.replaceParam(getBaseUrl(), "queryid", queryId, true);
        return baseUrl;
    }

    public String getSearchText() {
        return searchText;
    }

    /**
     * These three do the same with url. Because url feeds the SGI checks, a change here can change
     * isSgiSupported, getErrorCode and getFullSearchUrl.
     */
    public String appendPageIdToUrl(String pageId) {
        url = URLUtil.replaceParam(getUrl(), "pageid", pageId, true);
        return url;
    }

    public String getSgiEventType() {
        return sgiEventType;
    }

    public String appendQueryToUrl(String query) {
        url = URLUtil.replaceParam(getUrl(), "q", query, true);
        return url;
    }

    public long getPageTime() {
        return pageTime;
    }

    public String appendQueryIdToUrl(String queryId) {
        url = URLUtil.replaceParam(getUrl(), "queryid", queryId, true);
        return url;
    }
    /*
     * The ids the result page was loaded with (its page id and query id, taken from its address)
     * and the first values of each ("origin"), and whether a reset asked of the page is pending
     * or done.
     */
    private String pageId;
    private String originPageId;
    private String queryId;
    private String originQueryId;
    private String originQuery;
    private String originUrl;
    private boolean pendingReset;
    private boolean resetDone;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setOriginPageId(String originPageId) {
        this.originPageId = originPageId;
    }

    public String getQueryId() {
        return queryId;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public void setOriginQueryId(String originQueryId) {
        this.originQueryId = originQueryId;
    }

    public void setOriginQuery(String originQuery) {
        this.originQuery = originQuery;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public boolean isPendingReset() {
        return pendingReset;
    }

    public void setPendingReset(boolean pendingReset) {
        this.pendingReset = pendingReset;
    }

    public void setResetDone(boolean resetDone) {
        this.resetDone = resetDone;
    }

    // what the search windows' message handlers read
    private boolean preRender;
    private long preRenderCommitTime;
    private boolean urlLoaded;

    public boolean isForceOpenNewWindow() {
        return forceOpenNewWindow;
    }

    /** An SGI search whose results come as the feed (the feed's switch). */
    public boolean isSgiFeed() {
        return isSigOpen() && SGIHelper.isFeedMode();
    }

    /**
     * Delegates to SGIHelper on the current url, so the result follows the url.
     */
    public boolean isVerticalSearch() {
        return SGIHelper.isVerticalSearchUrl(getUrl());
    }

    /** The search opens in a window rendered before it was asked for. */
    public boolean isPrerender() {
        return preRender;
    }

    public void setPreRender(boolean preRender) {
        this.preRender = preRender;
    }

    public void setPreRenderCommitTime(long time) {
        preRenderCommitTime = time;
    }

    /** Whether its window has started loading the result page. */
    public void setUrlLoaded(boolean loaded) {
        urlLoaded = loaded;
    }
}
