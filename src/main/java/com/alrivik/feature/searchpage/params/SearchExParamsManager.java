package com.alrivik.feature.searchpage.params;

import android.text.TextUtils;

import com.ucweb.common.util.network.URLUtil;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The extra parameters of the search page's requests while it is open: those the opening action
 * hands in (search_from, from, preqy ...), the entry scene (a preset word, a site), the AI frame
 * scene and the traceless flag. Searches and suggestions add them to their addresses.
 */
public class SearchExParamsManager {
    private static final SearchExParamsManager INSTANCE = new SearchExParamsManager();

    private final Map<String, String> params = new LinkedHashMap<>();
    private boolean traceless;

    public static SearchExParamsManager getInstance() {
        return INSTANCE;
    }

    /** The parameters the page was opened with, replacing any of the same name. */
    public synchronized void putParams(Map<String, String> extParams) {
        if (extParams == null) {
            return;
        }
        for (Map.Entry<String, String> e : extParams.entrySet()) {
            if (!TextUtils.isEmpty(e.getKey()) && e.getValue() != null) {
                params.put(e.getKey(), e.getValue());
            }
        }
    }

    private synchronized String get(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    private synchronized void put(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public String getFrom() {
        return get("from");
    }

    public String getSearchFrom() {
        return get("search_from");
    }

    /** The query the user searched before this one on the page. */
    public String getPreQuery() {
        return get("preqy");
    }

    public void setPreQuery(String query) {
        put("preqy", query);
    }

    /** The entry scene ("kkframenew_preset_wd" for a preset word). */
    public void setScene(String scene) {
        put("scene", scene);
    }

    public void setSiteParam(String site) {
        put("site", site);
    }

    public void setFrameScene(String frameScene) {
        put("frame_scene", frameScene);
    }

    public synchronized void setTraceless(boolean traceless) {
        this.traceless = traceless;
    }

    /** The page's enter animation has ended; nothing here waits on it. */
    public void onAnimEnd() {
    }

    /** The address with every parameter added (replacing its own of the same name). */
    public String appendExParams(String url) {
        Map<String, String> copy;
        boolean noTrace;
        synchronized (this) {
            copy = new LinkedHashMap<>(params);
            noTrace = traceless;
        }
        String result = url;
        for (Map.Entry<String, String> e : copy.entrySet()) {
            result = URLUtil.addParam(result, e.getKey(), e.getValue(), true);
        }
        if (noTrace) {
            result = URLUtil.addParam(result, "traceless", "1", true);
        }
        return result;
    }

    /** The address with the given values added as well. */
    public String appendExParams(String url, JSONObject extra) {
        String result = appendExParams(url);
        if (extra == null) {
            return result;
        }
        Iterator<String> keys = extra.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            result = URLUtil.addParam(result, key, extra.optString(key), true);
        }
        return result;
    }

    /** Back to a page just opened. */
    public synchronized void reset() {
        params.clear();
        traceless = false;
    }

    /** The page is left: nothing of it is carried into the next one. */
    public void clear() {
        reset();
    }
}
