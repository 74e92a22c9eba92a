/*
 * Collects a mini game's startup timings as string values in a map keyed by the constants below.
 * onStart sets the start and step clocks and, if onNaviTime was called earlier with an earlier
 * time, records the time elapsed since navigation. Each onEvent records the milliseconds since the
 * previous step and restarts the step clock. onEnd records the total since onStart, and
 * updateState stores any key/value directly.
 */
package com.uc.miniprogram.statis.tracker;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.util.MiniProgramLog;

import java.util.HashMap;
import java.util.Map;

public class GamePerformanceStat {
    public static final String TAG = "GamePerformanceStat";
    public static final String IS_GAMEINDEX_INIT = "gameindex_init";
    public static final String IS_UCACHEINDEX_INIT = "ucacheindex_init";
    public static final String UCACHEINDEX_LOADTIME = "ucacheindex_time";
    public static final String IS_MEMORY_CACHE = "is_memory_ucache";
    public static final String GAME_CLIENT_ID = "game_client_id";
    public static final String GAME_PATH = "game_path";
    public static final String GAMEINDEX_LOADTIME = "gameindex_time";
    public static final String MAIN_DOC_REQUEST = "main_doc_req_time";
    public static final String URL_LOAD = "url_load_time";
    public static final String PAGE_FINISHED = "page_finish_time";
    public static final String BUNDLEINFO_RECEIVED = "bundleinfo_reveived_time";
    public static final String GAMEINDEX_SIZE = "gameindex_size";

    // 小游戏生命周期
    public static final String NAVI = "on_navi";
    public static final String END = "on_end_time";
    /**
     * Set by onStart; stays 0 until then, which makes onEnd record 0.
     */
    private long mStartTime;
    private long mNaviTime;
    /**
     * Start of the current step; each onEvent measures from here and then moves it to now.
     */
    private long mCurrentStepTime;
    private Map<String, String> mMap = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(1434336709);
    }

    /**
     * Returns the live map itself (raw type), so later events still show up in it.
     */
    public Map getMap() {
        return mMap;
    }

    public void onEnd() {
        long time = mStartTime > 0 ? System.currentTimeMillis() - mStartTime : 0L;
        mMap.put(END, String.valueOf(time));
        MiniProgramLog.i(TAG, END + ":" + time);
    }

    public void onEvent(String event) {
        // Example: onStart at 1000 and onEvent("a") at 1250 stores "250"; a second event at 1400
        // stores "150". Before onStart it stores "0". Reusing an event name overwrites the earlier
        // value.
        long time = mCurrentStepTime > 0 ? System.currentTimeMillis() - mCurrentStepTime : 0L;
        mMap.put(event, String.valueOf(time));
        mCurrentStepTime = System.currentTimeMillis();
        MiniProgramLog.i(TAG, event + ":" + time);
    }

    public void onNaviTime(long naviTime) {
        mNaviTime = naviTime;
    }

    public void onStart() {
        mCurrentStepTime = mStartTime = System.currentTimeMillis();
        MiniProgramLog.i(TAG, "onStart");
        // NAVI is recorded only if onNaviTime was called before onStart with a positive time
        // earlier than the start.
        if (mNaviTime > 0 && mCurrentStepTime > mNaviTime) {
            mMap.put(NAVI, String.valueOf(mCurrentStepTime - mNaviTime));
        }
    }

    public void updateState(String key, String value) {
        mMap.put(key, value);
    }
}
