/*
 * Holds a process-wide singleton that launches minigames and relays game events to the host.
 * navigate parses and validates a link, then hands it to startGame. startGame picks one of three
 * activity classes in this order: the one already holding the same game, else a free one, else the
 * next in rotation. It records which game each class holds; exitGame frees that class again, and
 * inUse reads the record. Most listener callbacks first report a statistic through MiniGameStat
 * and then forward the call to the host listener set through the matching setter, if there is one.
 */
package com.uc.minigame.entry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.activity.MiniGameActivity;
import com.uc.minigame.activity.MiniGameActivity1;
import com.uc.minigame.activity.MiniGameActivity2;
import com.uc.minigame.base.GameAdEventData;
import com.uc.minigame.base.GamePayEventData;
import com.uc.minigame.export.MiniGameAdListener;
import com.uc.minigame.export.MiniGameEventListener;
import com.uc.minigame.export.MiniGamePaymentListener;
import com.uc.minigame.export.MiniGameSDK;
import com.uc.minigame.model.MiniGameInfo;
import com.uc.minigame.statis.MiniGameStat;
import com.uc.minigame.ucache.MiniGameBundleManager;
import com.uc.minigame.util.MiniGameLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MiniGameManager implements MiniGameEventListener, MiniGameAdListener, MiniGamePaymentListener {
    private MiniGameManager() {}

    /**
     * This fixed pool of activity classes has length 3, which bounds how many games can be held
     * side by side before startGame starts reusing slots.
     */
    private static final Class[] sMiniGameActivities;
    static {
        ReportUtil.addClassCallTime(925938274);
        ReportUtil.addClassCallTime(731951030);
        ReportUtil.addClassCallTime(1161394234);
        ReportUtil.addClassCallTime(1618673633);
        sMiniGameActivities = new Class[]{MiniGameActivity.class, MiniGameActivity1.class, MiniGameActivity2.class};
    }

    public static MiniGameManager getInstance() {
        return sHolder.sInstance;
    }

    /**
     * Maps each activity class that currently holds a game to that game's "clientId#gameId" key
     * from getTaskKey; exitGame removes a class from it.
     */
    private Map<Class, String> mMiniGameRecord = new HashMap<>();
    /**
     * Counts launches that took a slot without reusing a matching game, and drives the round-robin
     * pick once the pool is full; it is never reset or decremented.
     */
    private int                mAccumulateOpen = 0;
    private long mNavigationTime = 0;

    /**
     * Each host listener stays null until its setter runs; until then, callbacks only record their
     * statistics.
     */
    private MiniGameEventListener    mMiniGameEventListener = null;
    private MiniGameAdListener       mMiniGameAdListener    = null;
    private MiniGamePaymentListener  mMiniGamePaymentListener  = null;

    /**
     * Empty ids become "_" so the key always splits into two parts, e.g. clientId "c1" with no
     * gameId gives "c1#_".
     */
    private String getTaskKey(MiniGameInfo info) {
        if (info == null)
            return "";
        String clientId = TextUtils.isEmpty(info.clientId) ? "_" : info.clientId;
        String gameId = TextUtils.isEmpty(info.gameId) ? "_" : info.gameId;
        return new StringBuilder(clientId).append("#").append(gameId).toString();
    }

    /**
     * Two games match when either the clientId or the gameId equals the recorded part. A key that
     * does not split into two parts, such as the "" made from a null info, never matches. A null
     * or "" id in info never equals the "_" placeholder.
     */
    private boolean isSameGame(MiniGameInfo info, String key) {
        if (info == null)
            return false;
        String[] keys = key.split("#");
        if (keys == null || keys.length != 2)
            return false;

        boolean isSame = false;
        String clientId = info.clientId;
        String gameId = info.gameId;
        if (keys[0].equals(clientId) || keys[1].equals(gameId)) {
            isSame = true;
        }

        return isSame;
    }

    /**
     * Frees the slot of the activity's class so the next startGame can take it; a class that is
     * not in the record is left as is.
     */
    public void exitGame(Activity activity) {
        if (activity == null)
            return;
        mMiniGameRecord.remove(activity.getClass());
    }

    /**
     * Every "minigame" substring is stripped from the id first, so "minigame42" looks for gameId
     * "42". Because clientId is left null, only the gameId part of each key can match.
     */
    public boolean inUse(String gameId) {
        MiniGameInfo info = new MiniGameInfo();
        if (gameId != null)
            info.gameId = gameId.replace("minigame", "");
        Iterator iterator = mMiniGameRecord.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String)entry.getValue();
            if (isSameGame(info, key)) {
                return true;
            }
        }
        return false;
    }

    public void initCache() {
        MiniGameBundleManager.getInstance().init();
    }

    public void initLog() {
        if (MiniGameSDK.getInstance().getMiniGameService() != null) {
            MiniGameLog.setMiniGameLogImpl(MiniGameSDK.getInstance().getMiniGameService().getMiniGameLogImpl());
        }
    }

    /**
     * Returns false without launching when the link is not a minigame link, fails to parse, or
     * lacks the id that checkValid requires; true only means startGame was called.
     */
    public boolean navigate(Context context, String url) {
        if (!MiniGameInfoHelper.isMiniGameUrl(url))
            return false;
        MiniGameInfo info = MiniGameInfoHelper.parse(url);
        if (!MiniGameInfoHelper.checkValid(info))
            return false;
        startGame(context, info);
        return true;
    }

    /**
     * Each callback records its statistic before forwarding, so the statistic is sent even when no
     * host listener is set.
     */
    @Override
    public void onGameActiveTime(String appId, String gameId, int time, String clientId, String bizId, boolean isOffline) {
        MiniGameLog.d("onGameActiveTime="+time);
        MiniGameStat.statGameTime(appId, gameId, time);
        if (null != mMiniGameEventListener) {
            mMiniGameEventListener.onGameActiveTime(appId, gameId, time, clientId, bizId, isOffline);
        }
    }

    @Override
    public void onGameAdAction(GameAdEventData data) {
        if (data != null) {
            MiniGameStat.statADAction(data.gameId, data.adSDK, data.adType, data.adAction, data.entry, data.rewardId, data.bannerId, data.isEnded, data.errMsg, data.placementId);
        }

        if (null != mMiniGameAdListener) {
            mMiniGameAdListener.onGameAdAction(data);
        }
    }

    @Override
    public void onGameDialogClick(String appId, String gameId, String clientId, String bizId, Map<String, String> extrasMap) {
        MiniGameStat.statGameDisplayClick(appId, gameId, clientId, bizId, extrasMap);
        if (null != mMiniGameEventListener) {
            mMiniGameEventListener.onGameDialogClick(appId, gameId, clientId, bizId, extrasMap);
        }
    }

    @Override
    public void onGameDialogDisplay(String appId, String gameId, String clientId, String bizId, Map<String, String> extrasMap) {
        MiniGameStat.statGameDisplayExposed(appId, gameId, clientId, bizId, extrasMap);
        if (null != mMiniGameEventListener) {
            mMiniGameEventListener.onGameDialogDisplay(appId, gameId, clientId, bizId, extrasMap);
        }
    }

    @Override
    public void onGameExit(String appId, String gameId) {
        if (null != mMiniGameEventListener) {
            mMiniGameEventListener.onGameExit(appId, gameId);
        }
    }

    @Override
    public void onGameMenuCancelClick(String appId, String gameId) {
        MiniGameStat.statGameMenuCancel(appId, gameId);
        if (null != mMiniGameEventListener) 
            mMiniGameEventListener.onGameMenuCancelClick(appId, gameId);
    }

    @Override
    public void onGameMenuMoreClick(String appId, String gameId) {
        MiniGameStat.statGameMenuMore(appId, gameId);
        if (null != mMiniGameEventListener) 
            mMiniGameEventListener.onGameMenuMoreClick(appId, gameId);
    }

    @Override
    public void onGameMenuRefreshClick(String appId, String gameId) {
        MiniGameStat.statGameMenuReload(appId, gameId);
        if (null != mMiniGameEventListener) 
            mMiniGameEventListener.onGameMenuRefreshClick(appId, gameId);
    }

    @Override
    public void onGameMenuShareClick(String appId, String gameId) {
        MiniGameStat.statGameMenuShare(appId, gameId, true);
        if (null != mMiniGameEventListener) 
            mMiniGameEventListener.onGameMenuShareClick(appId, gameId);
    }

    @Override
    public void onGameMenuCloseClick(String appId, String gameId) {
        MiniGameStat.statGameMenuClose(appId, gameId);
        if (null != mMiniGameEventListener) 
            mMiniGameEventListener.onGameMenuCloseClick(appId, gameId);

    }

    @Override
    public void onGameMenuAboutClick(String appId, String gameId) {
        if (null != mMiniGameEventListener) 
            mMiniGameEventListener.onGameMenuAboutClick(appId, gameId);
    }

    @Override
    public void onGameOpen(String appId, String gameId, boolean showLoading) {
        MiniGameStat.statGameOpen(appId, gameId);
        // A loading page view is counted only when the game opens with a loading screen.
        if (showLoading)
            MiniGameStat.statLoadingPagePV(appId, gameId);

        if (null != mMiniGameEventListener) 
            mMiniGameEventListener.onGameOpen(appId, gameId, showLoading);
    }

    @Override
    public void onGamePause(String appId, String gameId, String clientId, boolean isOffline) {
        MiniGameLog.d("onGamePause="+gameId);
        if (null != mMiniGameEventListener)
            mMiniGameEventListener.onGamePause(appId, gameId, clientId, isOffline);
    }

    /**
     * Payment actions are forwarded without any statistic.
     */
    @Override
    public void onGamePayAction(GamePayEventData data) {
        if (mMiniGamePaymentListener != null) {
            mMiniGamePaymentListener.onGamePayAction(data);
        }
    }

    @Override
    public void onGameRefresh(String appId, String gameId, long renderTime, boolean sizeChanged, boolean redirectInterrupt, Map<String, String> exts) {
        // Here the page view is counted before the start statistic, while onGameStart counts it
        // after.
        if (sizeChanged)
            MiniGameStat.statGamePagePV(appId, gameId);
        MiniGameStat.statGameStart(appId, gameId, renderTime, redirectInterrupt, exts);

        if (null != mMiniGameEventListener)
            mMiniGameEventListener.onGameRefresh(appId, gameId, renderTime, sizeChanged, redirectInterrupt, exts);
    }

    @Override
    public void onGameResume(String appId, String gameId, boolean sizeChanged) {
        // Each resume counts exactly one view: the game page when the size changed, otherwise the
        // loading page.
        if (sizeChanged)
            MiniGameStat.statGamePagePV(appId, gameId);
        else 
            MiniGameStat.statLoadingPagePV(appId, gameId);

        if (null != mMiniGameEventListener)
            mMiniGameEventListener.onGameResume(appId, gameId, sizeChanged);
    }

    @Override
    public void onGameShare(String appId, String gameId) {
        // Uses the same share statistic as onGameMenuShareClick, but with false instead of true.
        MiniGameStat.statGameMenuShare(appId, gameId, false);

        if (null != mMiniGameEventListener)
            mMiniGameEventListener.onGameShare(appId, gameId);
    }

    @Override
    public void onGameStart(String appId, String gameId, long renderTime, boolean sizeChanged, boolean redirectInterrupt, Map<String, String> exts) {
        MiniGameStat.statGameStart(appId, gameId, renderTime, redirectInterrupt, exts);
        if (sizeChanged)
            MiniGameStat.statGamePagePV(appId, gameId);

        if (null != mMiniGameEventListener)
            mMiniGameEventListener.onGameStart(appId, gameId, renderTime, sizeChanged, redirectInterrupt, exts);
    }

    @Override
    public boolean onInterceptGameExit(Context context, String appId, String gameId, View.OnClickListener listener) {
        // With no host listener the exit is never intercepted, and false is returned.
        return (null != mMiniGameEventListener) && mMiniGameEventListener.onInterceptGameExit(context, appId, gameId,
                listener);
    }

    @Override
    public void onNoahInitCheck() {
        if (null != mMiniGameEventListener)
            mMiniGameEventListener.onNoahInitCheck();
    }

    @Override
    public void onMiniGameException(String appId, String gameId, HashMap<String, String> data) {
        MiniGameStat.statMiniGameException(appId, gameId, data);

        if (mMiniGameEventListener != null) {
            mMiniGameEventListener.onMiniGameException(appId, gameId, data);
        }
    }

    @Override
    public void onUserActionRequest(String appId, String gameId, String clientId, String bizId, String key, String value, int status) {
        MiniGameStat.statUserActionRequest(appId, gameId, clientId, bizId, key, value, status);

        if (mMiniGameEventListener != null) {
            mMiniGameEventListener.onUserActionRequest(appId, gameId, clientId, bizId, key, value, status);
        }
    }

    @Override
    public void onGameExternalRequest(String appId, String gameId, String clientId, String bizId, boolean success) {
        MiniGameStat.statGameExternalRequest(appId, gameId, clientId, bizId, success);
        if (mMiniGameEventListener != null) {
            mMiniGameEventListener.onGameExternalRequest(appId, gameId, clientId, bizId, success);
        }
    }

    public void setMiniGameEventListener(MiniGameEventListener listener) {
        mMiniGameEventListener = listener;
    }

    public void setMiniGameAdListener(MiniGameAdListener adListener) {
        mMiniGameAdListener = adListener;
    }

    public void setMiniGamePaymentListener(MiniGamePaymentListener paymentListener) {
        mMiniGamePaymentListener = paymentListener;
    }

    /**
     * This time is sent as "navitime" with every later launch until it is set again; it is not
     * cleared after use.
     */
    public void setNavigationTime(long time) {
        mNavigationTime = time;
    }

    public void startGame(Context context, MiniGameInfo info) {
        Class clazz = null;
        // First look for the activity class already holding the same game, so that game is started
        // again in the class that holds it.
        Iterator iterator = mMiniGameRecord.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String)entry.getValue();
            if (isSameGame(info, key)) {
                clazz = (Class)entry.getKey();
                break;
            }
        }

        // Otherwise take the first class in pool order that has no record. When all three are
        // taken, rotate by the counter: for example, mAccumulateOpen 4 picks index 4 % 3 = 1,
        // MiniGameActivity1, and that class's old record is overwritten below.
        if (clazz == null) {
            for (Class type : sMiniGameActivities) {
                if (!mMiniGameRecord.containsKey(type)) {
                    clazz = type;
                    break;
                }
            }

            if (clazz != null) {
                mAccumulateOpen++;
            } else {
                clazz = sMiniGameActivities[mAccumulateOpen % sMiniGameActivities.length];
                mAccumulateOpen += 1;
            }
        }

        if (clazz == null)
            return;

        try {
            Intent it = new Intent();
            it.putExtra("info", info);
            it.putExtra("navitime", mNavigationTime);
            it.setClass(context, clazz);
            // Starting an activity from a non-Activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK, or Android throws.
            if (!(context instanceof Activity))
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);

            // The slot is recorded only after startActivity returns. If building or starting the
            // intent throws, the exception is dropped and the record stays unchanged.
            String key = getTaskKey(info);
            mMiniGameRecord.put(clazz, key);
        } catch (Exception e) {}
    }

    /**
     * The static block of this holder builds the singleton once, on the first getInstance call,
     * and class initialization makes it a single instance across threads.
     */
    private static class sHolder {
        static MiniGameManager sInstance;

        static {
            ReportUtil.addClassCallTime(138370898);
            sInstance = new MiniGameManager();
        }
    }
}
