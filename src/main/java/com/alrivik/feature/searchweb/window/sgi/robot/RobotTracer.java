package com.alrivik.feature.searchweb.window.sgi.robot;

import com.alrivik.feature.searchweb.window.sgi.SGILog;

import java.util.ArrayList;
import java.util.List;

/**
 * The SGI search's trace of what the app handed its result pages (which page, query id and
 * query were injected), kept for the last searches and written to the SGI log.
 */
public class RobotTracer {
    private static final int MAX_RECORDS = 20;
    private static final RobotTracer INSTANCE = new RobotTracer();

    private final List<String> mRecords = new ArrayList<>();

    public static RobotTracer getInstance() {
        return INSTANCE;
    }

    /** Records that a result page was given this page id, query id and query. */
    public synchronized void recordInjectData(String pageId, String queryId, String keyword) {
        String record = "inject: pageId=" + pageId + ", queryId=" + queryId + ", q=" + keyword;
        mRecords.add(record);
        if (mRecords.size() > MAX_RECORDS) {
            mRecords.remove(0);
        }
        SGILog.log(record);
    }

    private final java.util.Map<Integer, List<String>> mPageData = new java.util.HashMap<>();

    /** Keeps a piece of a result page's data (what its page told the app) for its web view. */
    public synchronized void addData(int webViewId, String data) {
        List<String> list = mPageData.get(webViewId);
        if (list == null) {
            list = new ArrayList<>();
            mPageData.put(webViewId, list);
        }
        list.add(data);
        if (list.size() > MAX_RECORDS) {
            list.remove(0);
        }
    }

    /** Records a search opened in a web view: the URL asked and the full URL loaded. */
    public void recordSearch(int webViewId, String url, String fullUrl) {
        addData(webViewId, "search:{url='" + url + "',fullUrl='" + fullUrl + "'}");
    }

    /** Sends what was kept for the web view (to the SGI log) and forgets it. */
    public synchronized void sendData(int webViewId) {
        List<String> list = mPageData.remove(webViewId);
        if (list != null) {
            SGILog.log("robot data of " + webViewId + ": " + list);
        }
    }
}
