/*
 * Tracks how long a mini game's page is shown and how long the player actively interacts with it,
 * and reports both when the game pauses. A small state machine drives this: the first resume moves
 * init to home, load-complete moves to loaded, and the first interaction after loading moves to
 * active. Each interaction refreshes the last-active time, and a gap longer than the limit closes
 * the current active segment, reporting it and starting a new one. On pause, shown time goes to
 * the listener and active time goes to both MiniProgramManager and the listener. The pause
 * entrance type sets the isClosed flag and is reset to system on every resume.
 */
package com.uc.miniprogram.statis.tracker;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.entry.MiniProgramManager;
import com.uc.miniprogram.util.MiniProgramLog;

import org.json.JSONObject;

public class GameActiveTracker {
    /**
     * 有效使用时间
     */
    public static final String ACTIVE_TIME_REPORT = "ACTIVE_TIME_REPORT";
    /**
     * 位于前台的时间
     */
    public static final String SHOW_TIME_REPORT = "SHOW_TIME_REPORT";
    /**
     * 初始状态
     */
    static final int STATE_INIT = 0;
    /**
     * 小游戏首页
     */
    static final int STATE_HOME = 1;
    /**
     * 小游戏加载完成
     */
    static final int STATE_LOADED = 2;

    /**
     * 首次触发游戏的交互区域
     */
    static final int STATE_ACTIVE = 3;
    public static final String PAUSE_ENTRANCE_TYPE_SYSTEM = "system";
    public static final String PAUSE_ENTRANCE_TYPE_RESET = "reset";
    public static final String PAUSE_ENTRANCE_TYPE_JS_API = "jsApi";
    public static final String PAUSE_ENTRANCE_TYPE_BACK_PRESS = "backPress";
    public static final String PAUSE_ENTRANCE_TYPE_QUIT_RECO = "quitReco";
    public static final String PAUSE_ENTRANCE_TYPE_MENU = "menu";

    /**
     * 30 * 60 * 1000 = 1,800,000 ms. A gap longer than this between two interactions, or between
     * the last interaction and a pause, ends the current active segment at the last interaction.
     */
    private static final Long ACTIVE_INTERVAL_LIMIT;
    private final String mGameId;
    private String mEntry;
    private String mBizId;
    private String mBizData;
    /**
     * Holds one of the STATE_* values and is changed only through changeState.
     */
    private int mState = STATE_INIT;
    /**
     * Set on each resume; the shown time reported on pause is measured from it.
     */
    private long mPageStartTime = 0L;
    private long mLastLoadedTime = 0L;
    /**
     * Start of the current active segment; set on the first interaction after load and again
     * whenever the interval limit splits a segment.
     */
    private long mActiveBeginTime = 0L;
    /**
     * Time of the latest interaction; marks where a segment ends when the idle gap exceeds the
     * limit.
     */
    private long mLastActiveTime = 0L;
    /**
     * Any value other than system marks reports with isClosed true; statGameResume puts it back to
     * system.
     */
    private String mPauseEntranceType = PAUSE_ENTRANCE_TYPE_SYSTEM;
    private IReportListener mReportListener;

    static {
        ReportUtil.addClassCallTime(1582948557);
        ACTIVE_INTERVAL_LIMIT = 30 * 60 * 1000L;
    }

    public GameActiveTracker(String gameId, String entry, String bizId, String bizData) {
        mGameId = gameId;
        mEntry = entry;
        mBizId = bizId;
        mBizData = bizData;
    }

    private void changeState(int state) {
        mState = state;
    }

    /**
     * Does nothing without a listener. game_duration is whole seconds, truncated (95,800 ms gives
     * 95). If a put throws, the listener still gets the keys added so far.
     */
    private void dispatchReportTimeEvent(String event, long interval, boolean isClosedByAction) {
        if (mReportListener != null) {
            JSONObject params = new JSONObject();
            try {
                params.put("type", "minigame");
                params.put("game_id", mGameId);
                params.put("game_duration", (int) (interval / 1000));
                params.put("entry", mEntry);
                params.put("biz_id", mBizId);
                params.put("biz_data", mBizData);
                params.put("isClosed", isClosedByAction);
            } catch (Exception ignore) {
            }
            mReportListener.onReport(event, params);
        }
    }

    /**
     * Example: activity begins at T, the next interaction is at T+10min, and the one after at
     * T+50min. The 40-minute gap is over the limit, so 600 s is reported and the new segment
     * begins at T+50min.
     */
    private void fireActiveAction(long timeStamp) {
        int state = getCurrentState();
        if (state == STATE_LOADED) {
            mLastActiveTime = timeStamp;
            mActiveBeginTime = timeStamp;
            changeState(STATE_ACTIVE);
            MiniProgramLog.d("fireActiveAction changeState STATE_ACTIVE");
        } else if (state == STATE_ACTIVE) {
            //增加中断
            if ((timeStamp - mLastActiveTime) > ACTIVE_INTERVAL_LIMIT) {
                //上传之前区间
                reportActiveTime(mLastActiveTime - mActiveBeginTime);
                //从新计时
                mActiveBeginTime = timeStamp;
                MiniProgramLog.d("fireActiveAction reset mActiveBeginTime");
            }
            mLastActiveTime = timeStamp;
        } else {
            // Interactions in the init or home state are ignored, so active time only counts after
            // load completes.
            MiniProgramLog.d("Invalid State [" + state + "], skip fireActiveAction event");
        }
    }

    private int getCurrentState() {
        return mState;
    }

    private void reportActiveTime(long lastActiveInterval) {
        MiniProgramLog.d("reportActiveTime lastActiveInterval=" + lastActiveInterval);
        // True whenever the pause came through an explicit entrance (menu, back press, jsApi,
        // etc.) rather than the default system one.
        boolean isClosedByAction = !PAUSE_ENTRANCE_TYPE_SYSTEM.equals(mPauseEntranceType);
        // tracker上报
        MiniProgramManager.getInstance().onGameActiveTime(mGameId, mEntry, (int) (lastActiveInterval / 1000), mBizId, mBizData, isClosedByAction);
        // 实际监听事件
        dispatchReportTimeEvent(ACTIVE_TIME_REPORT, lastActiveInterval, isClosedByAction);
    }

    private void reportShownTime(long shownTime) {
        MiniProgramLog.d("pageShownTime=" + (int) (shownTime / 1000));
        // 实际监听事件
        dispatchReportTimeEvent(SHOW_TIME_REPORT, shownTime, false);
    }

    public String getPauseEntranceType() {
        return mPauseEntranceType;
    }

    /**
     * Replaces the entry and biz values used by later reports. The game id stays fixed from the
     * constructor.
     */
    public void onLaunch(String entry, String bizId, String bizData) {
        mEntry = entry;
        mBizId = bizId;
        mBizData = bizData;
    }

    /**
     * 暂停时激活的点击事件类型
     *
     * @param pauseEntranceType
     */
    public void setPauseEntranceType(String pauseEntranceType) {
        mPauseEntranceType = pauseEntranceType;
    }

    public void setReportListener(IReportListener reportListener) {
        mReportListener = reportListener;
    }

    public void statActiveAction() {
        fireActiveAction(System.currentTimeMillis());
    }

    /**
     * Always reports shown time first. Example in the active state: begin at 0, last interaction
     * at 5 min, pause at 40 min; the 35-minute gap exceeds the limit, so 5 min is reported,
     * otherwise it would be begin-to-now. The state is not changed here; resume handles that.
     */
    public void statGamePause() {
        long timeStamp = System.currentTimeMillis();
        reportShownTime(timeStamp - mPageStartTime);
        if (getCurrentState() == STATE_ACTIVE) {
            if ((timeStamp - mLastActiveTime) > ACTIVE_INTERVAL_LIMIT) {
                //上传之前区间
                reportActiveTime(mLastActiveTime - mActiveBeginTime);
            } else {
                reportActiveTime(timeStamp - mActiveBeginTime);
            }
        } else {
            //上传0区间override 上传之前统计的时间
            reportActiveTime(0);
        }
        MiniProgramLog.d("statGamePause=" + timeStamp);
    }

    /**
     * Resetting the entrance type first means a pause not preceded by setPauseEntranceType counts
     * as system.
     */
    public void statGameResume() {
        setPauseEntranceType(PAUSE_ENTRANCE_TYPE_SYSTEM);
        mPageStartTime = System.currentTimeMillis();

        int state = getCurrentState();
        // Home and loaded stay as they are. Active drops to loaded so the next interaction opens a
        // fresh segment instead of extending the one already reported on pause.
        if (state == STATE_INIT) {
            changeState(STATE_HOME);
        } else if (state == STATE_ACTIVE) {
            // 回到加载完成状态，重新等待交互事件
            changeState(STATE_LOADED);
        }
        MiniProgramLog.d("statGameResume=" + mPageStartTime);
    }

    /**
     * Ignored while active, so a repeated load event cannot cut short a running segment. From
     * init, home or loaded it always sets loaded.
     */
    public void statLoadComplete() {
        if (getCurrentState() != STATE_ACTIVE) {
            changeState(STATE_LOADED);
            mLastLoadedTime = System.currentTimeMillis();
            MiniProgramLog.i("statLoadComplete=" + mLastLoadedTime);
        } else {
            MiniProgramLog.d("skip LoadComplete event, current state is STATE_ACTIVE");
        }
    }

    /**
     * Receives ACTIVE_TIME_REPORT or SHOW_TIME_REPORT with the params built in
     * dispatchReportTimeEvent.
     */
    public interface IReportListener {
        void onReport(String event, JSONObject params);
    }
}
