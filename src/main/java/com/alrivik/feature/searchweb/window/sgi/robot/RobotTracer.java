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
}
