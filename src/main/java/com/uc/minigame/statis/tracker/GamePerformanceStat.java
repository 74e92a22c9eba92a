/*
 * Collects a game's load timings and flags as strings in one map that callers read through getMap.
 * onStart stamps both the start time and the step clock, and records the gap from an earlier
 * onNaviTime timestamp as on_navi. onEvent records the milliseconds since the previous step and
 * advances the step clock, and onEnd records the total time since onStart. updateState stores any
 * value directly, and onNaviTime must be called before onStart for on_navi to be recorded.
 */
package com.uc.minigame.statis.tracker;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.util.MiniGameLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏性能统计
 */
public class GamePerformanceStat {
    public static final String TAG = "GamePerformanceStat";
    public static final String END = "on_end_time";
    public static final String URL_LOAD = "url_load_time";
    public static final String NAVI = "on_navi";
    public static final String IS_MEMORY_CACHE = "is_memory_ucache";
    public static final String IS_UCACHEINDEX_INIT = "ucacheindex_init";
    public static final String IS_GAMEINDEX_INIT = "gameindex_init";
    public static final String GAMEINDEX_LOADTIME = "gameindex_time";
    public static final String UCACHEINDEX_LOADTIME = "ucacheindex_time";
    public static final String BUNDLEINFO_RECEIVED = "bundleinfo_reveived_time";
    public static final String PAGE_FINISHED = "page_finish_time";
    public static final String GAMEINDEX_SIZE = "gameindex_size";
    public static final String GAME_PATH = "game_path";
    public static final String GAME_CLIENT_ID = "game_client_id";
    public static final String MAIN_DOC_REQUEST = "main_doc_req_time";

    private Map<String, String> mMap = new HashMap<>();

    private long mStartTime;

    //上一个步骤结束时间。
    private long mCurrentStepTime;

    //加速器导航时间
    private long mNaviTime;

    static {
        ReportUtil.addClassCallTime(88229752);
    }

    /**
     * Returns the live map, not a copy, so later events show up in it.
     */
    public Map getMap() {
        return mMap;
    }

    /**
     * 记录从开始到结束的总耗时
     */
    public void onEnd() {
        // If onStart never ran, the total is recorded as "0" rather than a time since the epoch.
        if (mStartTime > 0) {
            long time = System.currentTimeMillis() - mStartTime;
            mMap.put(END, String.valueOf(time));
            MiniGameLog.i(TAG, "on_end_time" + ":" + time);
        } else {
            mMap.put(END, String.valueOf(0));
            MiniGameLog.i(TAG, "on_end_time" + ":" + 0);
        }
    }

    /**
     * 记录自定义事件距上一步骤的耗时
     */
    public void onEvent(String event) {
        long time = 0l;
        // Before onStart the step clock is 0, so the first event records "0" but still starts the
        // clock. Example: onStart at 1000 and onEvent("a") at 1250 records a=250.
        if (mCurrentStepTime > 0l) {
            time = System.currentTimeMillis() - mCurrentStepTime;
        }
        mMap.put(event, String.valueOf(time));
        mCurrentStepTime = System.currentTimeMillis();
        MiniGameLog.i(TAG, event + ":" + time);
    }

    public void onNaviTime(long time) {
        mNaviTime = time;
    }

    /**
     * 游戏开始时候调用。
     */
    public void onStart() {
        mStartTime = System.currentTimeMillis();
        mCurrentStepTime = mStartTime;
        MiniGameLog.i(TAG, "onStart");
        // on_navi is recorded only for a positive navigation timestamp earlier than the start.
        // Example: navi 900 and start 1000 record 100.
        if (mNaviTime > 0 && mCurrentStepTime > mNaviTime) {
            mMap.put(NAVI, String.valueOf(mCurrentStepTime - mNaviTime));
        }
    }

    /**
     * 更新某个key值
     */
    public void updateState(String key, String value) {
        mMap.put(key, value);
    }
}
