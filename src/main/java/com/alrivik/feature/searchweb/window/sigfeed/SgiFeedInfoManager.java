/*
 * Keeps a process-wide map from web view id to the feed info recorded for that web view. The
 * single instance is created lazily, with double-checked locking on a volatile field.
 */
package com.alrivik.feature.searchweb.window.sigfeed;

import com.alrivik.feature.searchweb.window.sigfeed.vo.PageIdVo;
import com.alrivik.feature.searchweb.window.sigfeed.vo.SgiFeedInfo;

import java.util.HashMap;
import java.util.Map;

public class SgiFeedInfoManager {

    private final Map<Integer, SgiFeedInfo> infoByWebViewId = new HashMap<>();

    // region 懒模式单例
    private SgiFeedInfoManager() {

    }

    /**
     * The first check skips locking once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from creating two instances.
     */
    public static SgiFeedInfoManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (SgiFeedInfoManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new SgiFeedInfoManager();
        }
        return instance;
    }

    private static volatile SgiFeedInfoManager instance;
    // endregion

    public SgiFeedInfo getInfo(int webViewId) {
        return infoByWebViewId.get(webViewId);
    }

    /**
     * Returns an empty string when the id has no info or the info has no page id. Otherwise it
     * returns the page id's name.
     */
    public String getPageId(int webViewId) {
        SgiFeedInfo info = getInstance().getInfo(webViewId);
        if (info == null) {
            return "";
        }
        PageIdVo pageId = info.getPageId();
        if (pageId == null) {
            return "";
        }
        return pageId.getPageName();
    }

    /**
     * Returns the live map, not a copy, so changes made by callers affect the stored info.
     */
    public Map<Integer, SgiFeedInfo> getInfoMap() {
        return infoByWebViewId;
    }

    public void putInfo(int webViewId, SgiFeedInfo info) {
        infoByWebViewId.put(webViewId, info);
    }

}
