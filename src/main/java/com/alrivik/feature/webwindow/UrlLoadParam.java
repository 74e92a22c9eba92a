package com.alrivik.feature.webwindow;

import android.net.Uri;
import android.text.TextUtils;

import com.alrivik.feature.webwindow.data.SearchExtra;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a caller asks the web window to load: the address, where the request came from and how it
 * opens. It is sent with MessageDef.LOAD_URL; the web window's controller opens it.
 */
public class UrlLoadParam {
    public static final int LOAD_FROM_UNKOWN = -1;
    public static final int LOAD_FROM_NORMAL = 0;
    public static final int LOAD_FROM_INPUT_URL = 1;
    public static final int LOAD_FROM_SEARCH = 2;
    public static final int LOAD_FROM_VOICE_SEARCH = 3;
    public static final int LOAD_FROM_EVO_VOICE_SEARCH = 4;
    public static final int LOAD_FROM_VERTICAL_SEARCH = 5;
    public static final int LOAD_FROM_SEARCH_HISTORY = 6;
    public static final int LOAD_FROM_SEARCH_RECOMMEND = 7;
    public static final int LOAD_FROM_SEARCH_WEBVIEW = 8;
    public static final int LOAD_FROM_SUG_CARD = 9;
    public static final int LOAD_FROM_PASTE_URL_AND_ENTER = 10;
    public static final int LOAD_FROM_PRESET_HINT = 11;
    public static final int LOAD_FROM_FREE_COPY_SEARCH = 12;
    public static final int LOAD_FROM_INSIDE_IMAGE_SEARCH = 13;
    public static final int LOAD_FROM_OUTSIDE_IMAGE_SEARCH = 14;
    public static final int LOAD_FROM_QRCODE_SEARCH = 15;
    public static final int LOAD_FROM_THIRD_PARTY_SEARCH = 16;
    public static final int LOAD_FROM_THIRD_PARTY_VIEW = 17;
    public static final int LOAD_FROM_AI_TRANSLATE = 18;
    public static final int LOAD_FROM_HISTORY = 19;
    public static final int LOAD_FROM_BOOKMARK = 20;
    public static final int LOAD_FROM_NAVI = 21;
    public static final int LOAD_FROM_RECENT = 22;
    public static final int LOAD_FROM_COPY_URL = 23;
    public static final int LOAD_FROM_PUSH = 24;
    public static final int LOAD_FROM_DOODLE = 25;
    public static final int LOAD_FROM_AIRSHIP = 26;
    public static final int LOAD_FROM_CLOUD_DRIVE = 27;
    public static final int LOAD_FROM_BOOKSHELF = 28;
    public static final int LOAD_FROM_NOVEL_COMMUNITY = 29;
    public static final int LOAD_FROM_QUARK_CHOICE_FOLLOW_PAGE = 30;
    public static final int LOAD_FROM_CRASH_RECOVERY = 31;
    public static final int LOAD_FROM_VIDEO_CHANGE_EPISODE = 32;
    public static final int LOAD_FROM_PLAYER_ERROR_REOPEN = 33;
    public static final int LOAD_FROM_TTS_PLAYER = 34;
    public static final int LOAD_FROM_TTS_PLAYER_AUTO_PLAY = 35;
    public static final int LOAD_FROM_TTS_PLAYER_CATEGORY = 36;

    /** The address as the caller gave it (typed text, a link, a deep link). */
    public String url;
    public int loadFrom = LOAD_FROM_NORMAL;
    /** The words searched for, when the address is a search. */
    public String query;
    /** 1: opens in a web window of its own, whatever window is on top. */
    public int loadType;
    public int openType;
    public int openMode;
    public boolean openInNewWindow;
    public boolean newWindow;
    /** The page loads in a window behind the current one (the file manager's pages load in front). */
    public boolean isBackground;
    /** The kind of new window the page asks for (1: a web window of its own). */
    public int newWindowType;
    /** Whether a window that shows the address already may take the load (the AI home asks for a new one). */
    public boolean reuseExisting = true;
    public boolean forceLoad;
    public boolean directLoad;
    public boolean fromSuggestion;
    public boolean isUserAction;
    public boolean isFromBanner;
    public boolean switchWindow;
    public int windowType;
    public String windowAlias;
    public String webViewId;
    public String searchEngine;
    public int returnNode;
    public int bizCustomFlag;
    public Map<String, String> bizParams;
    public Map<String, String> bizCustomParams;
    public Map<String, String> extraParams;
    public String t0Js;
    /** The push message that opened the page, as JSON (a load from a push, LOAD_FROM_PUSH). */
    public String pushMsgJson;
    /** The entry the search was started from ("kkframenew_preset_wd" for a preset word ...). */
    public String entry;
    /** The search's files and their upload (the search bar's attached pictures and documents). */
    public SearchExtra searchExtra;
    /** The stats' values of the page that asks the load ("entry" ...). */
    public Map<String, String> statParams;
    /** Where a search page search came from (its SearchPagePresenter source number). */
    public int source;
    /** A search of the search page, rather than a typed address. */
    public boolean isSearch;
    /** The search leaves no history (the traceless mode). */
    public boolean traceless;
    /** A search opens a web view of its own rather than reusing the one given. */
    public boolean createNewWebView;
    /** The search's address as the search engine builds it from the query. */
    public String searchUrl;
    /** The AI search's model and tool, when one is chosen. */
    public String aiModelName;
    public String aiToolName;
    /** The search's channel ("ai_cn" for an AI search) and the values its opener handed in. */
    public String searchChannel;
    public String searchQi;
    public String searchFrom;
    public String qtab;
    public String searchBy2;
    public String t0JsExtra;

    // A search from the search page: the kind of query, the AI search and tool it runs with, the
    // pictures and files it carries, and whether it replays the input history.
    public int queryType;
    public boolean isAiSearch;
    public String aiTool;
    public String aiToolParams;
    public boolean fromSearchPage;
    public boolean fromInputHistory;

    /** The search runs in the page's default search mode; a tool's own search (translation) turns it off. */
    public boolean useDefaultMode = true;

    /** Search result window fields. */
    public String searchText;
    public Map<String, String> bizArgs;
    public boolean newStack;
    public int windowSource;
    public boolean isGrowth;
    public boolean newPageIfNeed;
    public boolean isSearchHistorySaved;
    public boolean forceOpenNewWindow;
    public int searchSource;
    public int historyItemId;
    public boolean isHistoryNewPageIfNeed;
    public String customizePageId;
    public String customizePageBizId;
    /** Opens the prefetched page in a new window (a link's qk_open_new=1). */
    public boolean openNew;
    public String extraParam;
    private java.util.HashMap<String, String> mRecoveryInfo;
    private final java.util.HashMap<String, String> mExtras = new java.util.HashMap<>();

    /** What a window restored after a crash recorded about its page, or null for a new load. */
    public java.util.HashMap<String, String> getRecoveryInfo() {
        return mRecoveryInfo;
    }

    public void setRecoveryInfo(Map<String, String> recoveryInfo) {
        mRecoveryInfo = recoveryInfo != null ? new java.util.HashMap<>(recoveryInfo) : null;
    }

    /** Values the caller hands on to the window that loads the address. */
    public java.util.HashMap<String, String> getExtras() {
        return mExtras;
    }

    private final Map<String, String> mExtParams = new LinkedHashMap<>();

    /** A value handed on with the load (extraParams), not put into the address. */
    public void putExtra(String key, String value) {
        if (extraParams == null) {
            extraParams = new java.util.HashMap<>();
        }
        extraParams.put(key, value);
    }

    /** A value handed on with the load as its JSON text (the AI home's route parameters). */
    public void putExtra(String key, Map<String, Object> value) {
        putExtra(key, value == null ? null : new org.json.JSONObject(value).toString());
    }

    /** A parameter added to the address's query when it is loaded. */
    public void putExtParam(String key, String value) {
        mExtParams.put(key, value);
    }

    /** A value carried with the load (in extraParams) for whoever handles it. */
    public void addExtraParam(String key, String value) {
        if (extraParams == null) {
            extraParams = new LinkedHashMap<>();
        }
        extraParams.put(key, value);
    }

    /** The carried value of the key, when it is of the type; else the default. */
    public <T> T getExtraParam(String key, T defaultValue, Class<T> type) {
        Object value = extraParams != null ? extraParams.get(key) : null;
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    /** True when the address is to open in a web window of its own rather than the one on top. */
    public boolean wantsNewWindow() {
        return openInNewWindow || newWindow || loadType == 1;
    }

    /** The address to load: the caller's, with the added parameters in its query. */
    public String buildUrl() {
        if (TextUtils.isEmpty(url) || mExtParams.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : mExtParams.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }
}
