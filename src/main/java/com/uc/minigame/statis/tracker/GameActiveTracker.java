/*
 * Measures how long one game is visible and how long it is actively played, using a small state
 * machine, and reports both each time the game pauses. statGameResume stamps the visible start and
 * moves INIT to LOADED or ACTIVE back to SHOWN. statLoadComplete moves any non-active state to
 * SHOWN, and statActiveAction moves SHOWN to ACTIVE and then extends the active span, splitting it
 * when more than 30 minutes pass between actions. statGamePause reports the visible time since the
 * last resume and the active span to MiniGameManager and to the optional listener. The report is
 * marked as forced when the pause entrance type is anything other than "system", and
 * statGameResume resets that type.
 */
package com.uc.minigame.statis.tracker;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.entry.MiniGameManager;
import com.uc.minigame.util.MiniGameLog;

import org.json.JSONObject;

/**
 * 游戏活跃度埋点打点封装
 * <p>用于统计游戏运行时长和活跃时长
 */
public class GameActiveTracker {
    public static final String SHOW_TIME_REPORT = "SHOW_TIME_REPORT";
    public static final String ACTIVE_TIME_REPORT = "ACTIVE_TIME_REPORT";
    public static final String PAUSE_ENTRANCE_TYPE_SYSTEM = "system";
    public static final String PAUSE_ENTRANCE_TYPE_MENU = "menu";
    public static final String PAUSE_ENTRANCE_TYPE_JS_API = "jsApi";
    public static final String PAUSE_ENTRANCE_TYPE_BACK_PRESS = "backPress";
    public static final String PAUSE_ENTRANCE_TYPE_QUIT_RECO = "quitReco";
    public static final String PAUSE_ENTRANCE_TYPE_RESET = "reset";
    private final String mGameId;
    private String mEntry;
    private String mBizId;
    private String mBizData;
    private int mState = STATE_INIT;
    private long mPageStartTime = 0;
    private long mLastLoadedTime = 0;
    /**
     * Start of the current active span. It is set on the first action after SHOWN and moved
     * forward when an idle gap is cut out.
     */
    private long mActiveBeginTime = 0;
    /**
     * Time of the most recent active action. The 30-minute idle rule measures from here.
     */
    private long mLastActiveTime = 0;
    private String mPauseEntranceType = PAUSE_ENTRANCE_TYPE_SYSTEM;
    private IReportListener mReportListener;

    /**
     * 从上一次SHOW/HIDE API 调用开始，超过三十分钟无操作，则排除该部分时间
     */
    private static final Long ACTIVE_INTERVAL_LIMIT = 30 * 60 * 1000L;
    /**
     * 初始状态
     */
    private static final int STATE_INIT = 0;
    /**
     * 加载完成
     */
    private static final int STATE_LOADED = 1;
    /**
     * 启动页隐藏，游戏内容展示，可进行操作
     */
    private static final int STATE_SHOWN = 2;
    /**
     * 在SHOWN后，执行任何操作后都将进入该状态，此状态表示用户已启用游戏，需要进行活跃度时长埋点
     */
    private static final int STATE_ACTIVE = 3;

    static {
        ReportUtil.addClassCallTime(418103912);
    }

    public GameActiveTracker(String gameId, String entry, String bizId, String bizData) {
        mGameId = gameId;
        mEntry = entry;
        mBizId = bizId;
        mBizData = bizData;
    }

    /**
     * Refreshes entry and biz fields for a relaunch of the same game. mGameId stays fixed, and
     * later reports use the new values.
     */
    public void onLaunch(String entry, String bizId, String bizData) {
        mEntry = entry;
        mBizId = bizId;
        mBizData = bizData;
    }

    public void setReportListener(IReportListener reportListener) {
        mReportListener = reportListener;
    }

    public void setPauseEntranceType(String pauseEntranceType) {
        mPauseEntranceType = pauseEntranceType;
    }

    private void changeState(int target) {
        mState = target;
    }

    private int getCurrentState() {
        return mState;
    }


    /**
     * 小游戏加载完成
     */
    public void statLoadComplete() {
        // While ACTIVE, a repeated load-complete is ignored so the running active span is not
        // discarded. From INIT or LOADED it goes straight to SHOWN.
        if (getCurrentState() != STATE_ACTIVE) {
            changeState(STATE_SHOWN);
            mLastLoadedTime = System.currentTimeMillis();
            MiniGameLog.i("statLoadComplete=" + mLastLoadedTime);
        } else {
            MiniGameLog.d("skip LoadComplete event, current state is STATE_ACTIVE");
        }
    }

    /**
     * 游戏活跃事件，需要进行活跃度时长埋点
     */
    public void statActiveAction() {
        fireActiveAction(System.currentTimeMillis());
    }

    /**
     * @param currentTime 当前事件执行时间(ms)
     */
    private void fireActiveAction(long currentTime) {
        int currentState = getCurrentState();
        // The first action after SHOWN opens a span of zero length. Actions in INIT or LOADED
        // state are only logged.
        if (currentState == STATE_SHOWN) {
            mLastActiveTime = currentTime;
            mActiveBeginTime = currentTime;
            changeState(STATE_ACTIVE);
            MiniGameLog.d("fireActiveAction changeState STATE_ACTIVE");
        } else if (currentState == STATE_ACTIVE) {
            long lastActiveInterval = currentTime - mLastActiveTime;
            // Example: span begins at 0, last action at 10 min, next action at 45 min. The 35-min
            // gap is over the limit, so 10 min (600 s) is reported, the span restarts at 45 min
            // and the idle time is dropped.
            if (lastActiveInterval > ACTIVE_INTERVAL_LIMIT) {
                reportActiveTime(mLastActiveTime - mActiveBeginTime);
                mActiveBeginTime = currentTime;
                MiniGameLog.d("fireActiveAction reset mActiveBeginTime");
            }
            mLastActiveTime = currentTime;
        } else {
            /*非预期执行流程*/
            MiniGameLog.d("Invalid State [" + currentState + "], skip fireActiveAction event");
        }
    }


    /**
     * 执行到游戏页面前后台切换、冷启动后运行、游戏启动过程中用户按back退出，弹窗对话框等事件时调用
     */
    public void statGamePause() {
        long currentTime = System.currentTimeMillis();

        // Visible time is reported on every pause whatever the state, measured from the last
        // statGameResume.
        long pageShownTime = currentTime - mPageStartTime;
        reportShownTime(pageShownTime);

        if (getCurrentState() == STATE_ACTIVE) {
            long lastActiveInterval = currentTime - mLastActiveTime;
            // Example: span begins at 0 and last action at 5 min. A pause at 20 min reports 20
            // min, because the gap is 15 min. A pause at 40 min reports only 5 min, because the
            // 35-min gap is cut off at the last action.
            if (lastActiveInterval > ACTIVE_INTERVAL_LIMIT) {
                long timeActive = mLastActiveTime - mActiveBeginTime;
                reportActiveTime(timeActive);
            } else {
                long timeActive = currentTime - mActiveBeginTime;
                reportActiveTime(timeActive);
            }
        } else {
            // Outside ACTIVE a zero active time is still reported, so each pause produces exactly
            // one active-time report.
            reportActiveTime(0L);
            /*非预期执行流程*/
        }
        MiniGameLog.d("statGamePause=" + currentTime);
    }

    /**
     * 执行到从后台切回前台事件时调用
     */
    public void statGameResume() {
        // Resetting to "system" means only an entrance type set after the latest resume can mark
        // the next pause report as forced.
        setPauseEntranceType(PAUSE_ENTRANCE_TYPE_SYSTEM);
        mPageStartTime = System.currentTimeMillis();
        int currentState = getCurrentState();
        if (currentState == STATE_INIT) {
            changeState(STATE_LOADED);
        } else if (currentState == STATE_ACTIVE) {
            // Pause does not change state, so the state stays ACTIVE through a pause. Moving it
            // back to SHOWN here makes the next action start a fresh span instead of continuing
            // the old one.
            changeState(STATE_SHOWN);
        }
        MiniGameLog.d("statGameResume=" + mPageStartTime);
    }

    private void reportShownTime(long pageShownTime) {
        MiniGameLog.d("pageShownTime=" + (int) (pageShownTime / 1000L));
        dispatchReportTimeEvent(GameActiveTracker.SHOW_TIME_REPORT, pageShownTime, false);
    }

    private void reportActiveTime(long lastActiveInterval) {
        MiniGameLog.d("reportActiveTime lastActiveInterval=" + lastActiveInterval);
        boolean isPauseEntranceForce = !PAUSE_ENTRANCE_TYPE_SYSTEM.equals(mPauseEntranceType);
        // Milliseconds become whole seconds by integer division, so 1999 ms is sent as 1.
        MiniGameManager.getInstance().onGameActiveTime(mGameId, mEntry, (int) (lastActiveInterval / 1000L), mBizId,
                mBizData, isPauseEntranceForce);
        dispatchReportTimeEvent(GameActiveTracker.ACTIVE_TIME_REPORT, lastActiveInterval, isPauseEntranceForce);
    }

    private void dispatchReportTimeEvent(String event, long time, boolean isPauseEntranceForce) {
        // Without a listener only MiniGameManager receives active time, and visible time goes only
        // to the log.
        if (mReportListener != null) {
            JSONObject data = new JSONObject();
            // Exceptions from JSONObject.put are swallowed, so the listener still receives the
            // object with whatever keys were added before the failure.
            try {
                data.put("type", "minigame");
                data.put("game_id", mGameId);
                data.put("game_duration", (int) (time / 1000L));
                data.put("entry", mEntry);
                data.put("biz_id", mBizId);
                data.put("biz_data", mBizData);
                data.put("isClosed", isPauseEntranceForce);
            } catch (Exception e) {
            }
            mReportListener.onReport(event, data);
        }
    }

    public String getPauseEntranceType() {
        return mPauseEntranceType;
    }

    public interface IReportListener {
        void onReport(String event, JSONObject data);
    }
}
