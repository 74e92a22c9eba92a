package com.alrivik.feature.searchweb;

import java.util.HashMap;
import java.util.Map;

/**
 * The page a search was started from, by the search address it loads (its referer).
 */
public class SearchReferHelper {
    private static final SearchReferHelper INSTANCE = new SearchReferHelper();

    private final Map<String, String> mRefers = new HashMap<>();

    public static SearchReferHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void putRefer(String url, String refer) {
        mRefers.put(url, refer);
    }

    public synchronized String getRefer(String url) {
        return mRefers.get(url);
    }

    public synchronized void clear() {
        mRefers.clear();
    }
}
