/*
 * Launches mini programs into one of three activity classes, remembers which program holds each
 * class, and relays runtime events to statistics and to listeners set by the host app. start first
 * reuses the class already running the same program, then takes a free class, and otherwise
 * rotates through all three. It records the program key for that class once the activity has
 * started, and exitGame frees the class again. Many event callbacks record a MiniProgramStat entry
 * and then forward to the matching listener, while onGameStart also marks the id as warm for
 * isColdStart. A single shared instance is reached through getInstance.
 */
package com.uc.miniprogram.entry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.activity.MiniProgramActivity;
import com.uc.miniprogram.activity.MiniProgramActivity1;
import com.uc.miniprogram.activity.MiniProgramActivity2;
import com.uc.miniprogram.base.MiniProgramAdEventData;
import com.uc.miniprogram.base.MiniProgramPayEventData;
import com.uc.miniprogram.export.MiniProgramAdListener;
import com.uc.miniprogram.export.MiniProgramEventListener;
import com.uc.miniprogram.export.MiniProgramPaymentListener;
import com.uc.miniprogram.export.MiniProgramSDK;
import com.uc.miniprogram.model.MiniProgramInfo;
import com.uc.miniprogram.statis.MiniProgramStat;
import com.uc.miniprogram.ucache.MiniProgramBundleManager;
import com.uc.miniprogram.util.MiniProgramLog;
import com.uc.util.base.string.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class MiniProgramManager implements MiniProgramEventListener, MiniProgramAdListener, MiniProgramPaymentListener {
    /**
     * Maps each activity class in use to its program key from getTaskKey. The keys are always
     * classes taken from sMiniGameActivities.
     */
    private Map<Class, String> mMiniGameRecord = new HashMap<>();
    /**
     * Counts launches that needed a new class. It also serves as the rotation index once all three
     * classes are occupied.
     */
    private int mAccumulateOpen = 0;
    /**
     * Sent as navitime in every launch intent until setNavigationTime changes it.
     */
    private long mNavigationTime = 0;
    /**
     * Three activity classes, so up to three programs can run side by side. Array order decides
     * which free class is tried first.
     */
    private final static Class[] sMiniGameActivities = new Class[]{
            MiniProgramActivity.class,
            MiniProgramActivity1.class,
            MiniProgramActivity2.class,
    };

    private MiniProgramEventListener mMiniProgramEventListener = null;
    private MiniProgramAdListener mMiniProgramAdListener = null;
    private MiniProgramPaymentListener mMiniProgramPaymentListener = null;
    /**
     * Ids whose start has finished. An absent or false entry means the next start counts as cold.
     */
    private final HashMap<String, Boolean> mBootStatusRecord = new HashMap<>(8);

    static {
        ReportUtil.addClassCallTime(101537105);
        ReportUtil.addClassCallTime(1714658314);
        ReportUtil.addClassCallTime(1617350388);
        ReportUtil.addClassCallTime(25531274);
    }

    /**
     * The holder class defers creating the single instance until getInstance first touches it. The
     * JVM runs this static block only once.
     */
    private static class sHolder {
        static MiniProgramManager sInstance;

        static {
            ReportUtil.addClassCallTime(1872663170);
            sInstance = new MiniProgramManager();
        }
    }

    public static MiniProgramManager getInstance() {
        return sHolder.sInstance;
    }

    private MiniProgramManager() {
    }

    /**
     * Builds clientId#id, with _ in place of an empty part; for example, clientId abc and no id
     * give abc#_. The placeholder keeps both halves non-empty, which isSameGame needs because
     * String.split drops trailing empty strings and would return one element for abc#.
     */
    private String getTaskKey(MiniProgramInfo info) {
        if (info == null) {
            return "";
        }
        StringBuilder key = new StringBuilder();
        if (TextUtils.isEmpty(info.clientId)) {
            key.append("_");
        } else {
            key.append(info.clientId);
        }
        key.append("#");
        if (!TextUtils.isEmpty(info.id)) {
            key.append(info.id);
        } else {
            key.append("_");
        }
        return key.toString();
    }

    /**
     * Matches when either half agrees: key abc#_ matches any info whose clientId is abc, and key
     * _#42 matches any info whose id is 42. A null clientId or id never equals a key part.
     */
    private boolean isSameGame(MiniProgramInfo info, String targetTaskKey) {
        if (info == null) {
            return false;
        }
        String[] keys = targetTaskKey.split("#");
        if (keys != null && keys.length == 2) {
            String clientId = info.clientId;
            String id = info.id;
            if (keys[0].equals(clientId) ||  keys[1].equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false without launching when the link is not a mini program link or fails
     * checkValid. Otherwise it launches and returns true, even if the launch itself then fails,
     * because start swallows that error.
     */
    public boolean start(Context context, String url) {
        if (!MiniProgramInfoHelper.isMiniProgramUrl(url)) {
            return false;
        }
        MiniProgramInfo info = MiniProgramInfoHelper.parse(url);
        if (!MiniProgramInfoHelper.checkValid(info)) {
            return false;
        }
        start(context, info);
        return true;
    }

    public void start(Context context, MiniProgramInfo info) {

        Class cls = null;
        // First choice is the class already holding the same program, so reopening a program
        // brings back its class instead of taking a new one.
        for (Map.Entry<Class, String> entry : mMiniGameRecord.entrySet()) {
            if (isSameGame(info, entry.getValue())) {
                cls = entry.getKey();
                break;
            }
        }
        if (cls == null) {
            // Second choice is the first class with no record, in array order.
            for (Class claz : sMiniGameActivities) {
                if (!mMiniGameRecord.containsKey(claz)) {
                    cls = claz;
                    break;
                }
            }

            if (cls != null) {
                mAccumulateOpen++;
            } else {
                // When all three classes are busy, the counter rotates among them. For example,
                // with mAccumulateOpen at 5 the index is 5 % 3 = 2, which gives
                // MiniProgramActivity2, and that class's record is then replaced.
                cls = sMiniGameActivities[mAccumulateOpen % sMiniGameActivities.length];
                mAccumulateOpen++;
            }
        }
        if (cls == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.putExtra("info", info);
            intent.putExtra("navitime", mNavigationTime);
            intent.setClass(context, cls);
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // The class is recorded only after startActivity returns. If the launch throws, the
            // exception is dropped and the record is left unchanged.
            String key = getTaskKey(info);
            mMiniGameRecord.put(cls, key);

        } catch (Exception ignored) {
        }
    }

    /**
     * Frees the class of the closing activity so that start can hand it to another program.
     */
    public void exitGame(Activity context) {
        if (context == null) {
            return;
        }
        mMiniGameRecord.remove(context.getClass());
    }

    /**
     * Compares on id only, because the info built here has no clientId. Every occurrence of
     * miniprogram is removed from the argument first, so miniprogram42 is looked up as 42.
     */
    public boolean inUse(String id) {
        MiniProgramInfo info = new MiniProgramInfo();
        if (id != null) {
            info.id = id.replace(MiniProgramInfoHelper.HOST, "");
        }
        for (Map.Entry<Class, String> entry : mMiniGameRecord.entrySet()) {
            if (isSameGame(info, entry.getValue())) {
                return true;
            }
        }
        return false;
    }

    public void initCache() {
        MiniProgramBundleManager.getInstance().init();
    }

    /**
     * The log implementation is installed only when the SDK already has a base service; otherwise
     * MiniProgramLog keeps its current one.
     */
    public void initLog() {
        if (MiniProgramSDK.getInstance().getMiniGameService() != null) {
            MiniProgramLog.setMiniGameLogImpl(MiniProgramSDK.getInstance().getMiniGameService().getMiniGameLogImpl());
        }
    }

    /**
     * The open stat is recorded on every call, but loading-page timing starts only when isOpen is
     * true.
     */
    @Override
    public void onGameOpen(String gameId, String appId, boolean isOpen) {
        // UC统计
        MiniProgramStat.statGameOpen(gameId, appId);
        // 开始应用加载页的计时
        if(isOpen) { MiniProgramStat.statLoadingPagePV(gameId, appId); }
        // 将事件交给APP处理
        MiniProgramEventListener listener = this.mMiniProgramEventListener;
        // The listener field is read once into a local, so the null check and the call use the
        // same reference even if the setter runs in between. The other callbacks follow the same
        // pattern.
        if (listener != null) {
            listener.onGameOpen(gameId, appId, isOpen);
        }
    }

    /**
     * Stats run first, then the listener, and only then is the start recorded. A listener that
     * calls isColdStart during this callback therefore still sees a cold start. The record is
     * keyed by gameId, not appId.
     */
    @Override
    public void onGameStart(String gameId, String appId, long duration, boolean isNavigation, boolean isSnapshot, Map<String, String> params) {
        // UC统计
        MiniProgramStat.statGameStart(gameId, appId, duration, isSnapshot, params);  // 小程序启动时长和错误统计
        if (isNavigation) {
            MiniProgramStat.statGamePagePV(gameId, appId);// 小程序页面计时开始
        }
        // 将事件交给APP处理
        MiniProgramEventListener listener = this.mMiniProgramEventListener;
        if (listener != null) {
            listener.onGameStart(gameId, appId, duration, isNavigation, isSnapshot, params);
        }
        // UC统计后续需要用到
        recordMiniAppStartFinish(gameId);
    }

    /**
     * Returns true until recordMiniAppStartFinish has stored true under this key, which
     * onGameStart does with its gameId. removeRecordMiniAppStart makes the key cold again.
     */
    public boolean isColdStart(@NonNull final String appId) {
        Boolean statusData = mBootStatusRecord.get(appId);
        return statusData == null || statusData == false;
    }

    /**
     * Empty ids are not recorded, so they always report a cold start.
     */
    private void recordMiniAppStartFinish(@NonNull final String appId) {
        if(StringUtils.isNotEmpty(appId)) {
            mBootStatusRecord.put(appId, true);
        }
    }

    public void removeRecordMiniAppStart(@NonNull final String appId) {
        if(StringUtils.isNotEmpty(appId)) {
            mBootStatusRecord.remove(appId);
        }
    }

    /**
     * A navigation resume restarts page timing, and any other resume restarts loading-page timing.
     */
    @Override
    public void onGameResume(String gameId, String appId, boolean isNavigation) {
        if (isNavigation) {// 小程序页面计时开始
            MiniProgramStat.statGamePagePV(gameId, appId);
        } else { // 加载页计时开始
            MiniProgramStat.statLoadingPagePV(gameId, appId);
        }
        // 将事件交给APP处理
        MiniProgramEventListener listener = this.mMiniProgramEventListener;
        if (listener != null) {
            listener.onGameResume(gameId, appId, isNavigation);
        }
    }

    /**
     * Reports the refresh through the same start stat as onGameStart, passing isInit where
     * onGameStart passes isSnapshot. A refresh does not change the cold-start record.
     */
    @Override
    public void onGameRefresh(String gameId, String appId, long duration, boolean isNavigation, boolean isInit, Map<String, String> params) {
        if (isNavigation) {
            MiniProgramStat.statGamePagePV(gameId, appId);
        }
        MiniProgramStat.statGameStart(gameId, appId, duration, isInit, params);  // 小程序启动时长和错误统计
        // 将事件交给APP处理
        MiniProgramEventListener listener = this.mMiniProgramEventListener;
        if (listener != null) {
            listener.onGameRefresh(gameId, appId, duration, isNavigation, isInit, params);
        }
    }

    /**
     * No stat is recorded here; the event is only forwarded.
     */
    @Override
    public void onGameExit(String gameId, String appId) {
        // 将事件交给APP处理
        MiniProgramEventListener listener = this.mMiniProgramEventListener;
        if (listener != null) {
            listener.onGameExit(gameId, appId);
        }
    }

    /**
     * Returns false when no listener is set, so the exit is not intercepted.
     */
    @Override
    public boolean onInterceptGameExit(Context context, String gameId, String appId, View.OnClickListener listener) {
        // 将事件交给APP处理
        MiniProgramEventListener _listener = this.mMiniProgramEventListener;
        if (_listener != null) {
            return _listener.onInterceptGameExit(context, gameId, appId, listener);
        }
        return false;
    }

    @Override
    public void onGamePause(String gameId, String appId, String entryAppId, boolean payment) {
        // Only logged and forwarded; the payment flag and entryAppId are not used for stats here.
        MiniProgramLog.d("onGamePause=" + appId);
        // 将事件交给APP处理
        MiniProgramEventListener listener = this.mMiniProgramEventListener;
        if (listener != null) {
            listener.onGamePause(gameId, appId, entryAppId, payment);
        }
    }

    @Override
    public void onGameActiveTime(String gameId, String appId, int duration, String eventName, String entryId, boolean payment) {
        MiniProgramLog.d("onGameActiveTime=" + duration);
        // 小程序运行时长
        MiniProgramStat.statGameTime(gameId, appId, duration);
        // 将事件交给APP处理
        MiniProgramEventListener listener = this.mMiniProgramEventListener;
        if (listener != null) {
            listener.onGameActiveTime(gameId, appId, duration, eventName, entryId, payment);
        }
    }

    @Override
    public void onMiniGameException(String gameId, String appId, HashMap<String, String> error) {
        // 小程序错误统计
        MiniProgramStat.statMiniGameException(gameId, appId, error);
        // 将事件交给APP处理
        MiniProgramEventListener listener = this.mMiniProgramEventListener;
        // The same error map goes to the stat and then to the listener.
        if (listener != null) {
            listener.onMiniGameException(gameId, appId, error);
        }
    }

    @Override
    public void onGameDialogDisplay(String gameId, String appId, String pageId, String componentId, Map<String, String> params) {
        // 小程序对话框播放
        MiniProgramStat.statGameDisplayExposed(gameId, appId, pageId, componentId, params);
        // 将事件交给APP处理
        MiniProgramEventListener listener = this.mMiniProgramEventListener;
        if (listener != null) {
            listener.onGameDialogDisplay(gameId, appId, pageId, componentId, params);
        }
    }

    @Override
    public void onGameDialogClick(String gameId, String appId, String pageId, String componentId, Map<String, String> params) {
        // 小程序对话框点击
        MiniProgramStat.statGameDisplayClick(gameId, appId, pageId, componentId, params);
        // 将事件交给APP处理
        MiniProgramEventListener listener = this.mMiniProgramEventListener;
        if (listener != null) {
            listener.onGameDialogClick(gameId, appId, pageId, componentId, params);
        }
    }

    @Override
    public void onGameExternalRequest(String gameId, String appId, String url, String method, boolean isSucceed) {
        // 小程序外部请求
        MiniProgramStat.statGameExternalRequest(gameId, appId, url, method, isSucceed);
        // 将事件交给APP处理
        MiniProgramEventListener listener = this.mMiniProgramEventListener;
        if (listener != null) {
            listener.onGameExternalRequest(gameId, appId, url, method, isSucceed);
        }
    }

    @Override
    public void onGameMenuRefreshClick(String gameId, String appId) {
        // 小程序点击刷新按钮
        MiniProgramStat.statGameMenuReload(gameId, appId);
        // 将事件交给APP处理
        MiniProgramEventListener listener = this.mMiniProgramEventListener;
        if (listener != null) {
            listener.onGameMenuRefreshClick(gameId, appId);
        }
    }

    @Override
    public void onGameMenuAboutClick(String gameId, String appId) {
        // 将事件交给APP处理
        MiniProgramEventListener listener = this.mMiniProgramEventListener;
        if (listener != null) {
            listener.onGameMenuAboutClick(gameId, appId);
        }
    }

    @Override
    public void onGameMenuMoreClick(String gameId, String appId) {
        MiniProgramStat.statGameMenuMore(gameId, appId);
        // 将事件交给APP处理
        MiniProgramEventListener listener = this.mMiniProgramEventListener;
        if (listener != null) {
            listener.onGameMenuMoreClick(gameId, appId);
        }
    }

    @Override
    public void onGameMenuCancelClick(String gameId, String appId) {
        MiniProgramStat.statGameMenuCancel(gameId, appId);
        // 将事件交给APP处理
        MiniProgramEventListener listener = this.mMiniProgramEventListener;
        if (listener != null) {
            listener.onGameMenuCancelClick(gameId, appId);
        }
    }

    @Override
    public void onGameMenuShareClick(String gameId, String appId) {
        // A menu share click and onGameShare both use statGameMenuShare; the true flag here marks
        // the menu path, and onGameShare passes false.
        MiniProgramStat.statGameMenuShare(gameId, appId, true);
        // 将事件交给APP处理
        MiniProgramEventListener listener = this.mMiniProgramEventListener;
        if (listener != null) {
            listener.onGameMenuShareClick(gameId, appId);
        }
    }

    @Override
    public void onGameMenuCloseClick(String gameId, String appId) {
        MiniProgramStat.statGameMenuClose(gameId, appId);
        // 将事件交给APP处理
        MiniProgramEventListener listener = this.mMiniProgramEventListener;
        if (listener != null) {
            listener.onGameMenuCloseClick(gameId, appId);
        }
    }

    @Override
    public void onGameShare(String gameId, String appId) {
        MiniProgramStat.statGameMenuShare(gameId, appId, false);
        // 将事件交给APP处理
        MiniProgramEventListener listener = this.mMiniProgramEventListener;
        if (listener != null) {
            listener.onGameShare(gameId, appId);
        }
    }

    @Override
    public void onUserActionRequest(String gameId, String appId, String url, String api, String method, String description, int type) {
        MiniProgramStat.statUserActionRequest(gameId, appId, url, api, method, description, type);
        // 将事件交给APP处理
        MiniProgramEventListener listener = this.mMiniProgramEventListener;
        if (listener != null) {
            listener.onUserActionRequest(gameId, appId, url, api, method, description, type);
        }
    }

    @Override
    public void onGameAdAction(MiniProgramAdEventData data) {
        // Stats read fields of data and are skipped when it is null, but the listener still
        // receives the null.
        if (data != null) {
            MiniProgramStat.statADAction(data.gameId, data.adSDK, data.adType, data.adAction, data.entry, data.rewardId, data.bannerId, data.isEnded, data.errMsg, data.placementId);
        }
        // 将事件交给APP处理
        MiniProgramAdListener listener = this.mMiniProgramAdListener;
        if (listener != null) {
            listener.onGameAdAction(data);
        }
    }

    /**
     * Payment events bypass stats and go only to the payment listener.
     */
    @Override
    public void onGamePayAction(MiniProgramPayEventData data) {
        // 将事件交给APP处理
        MiniProgramPaymentListener listener = this.mMiniProgramPaymentListener;
        if (listener != null) {
            listener.onGamePayAction(data);
        }
    }

    /**
     * The stored value goes into every later launch intent and is not reset after use.
     */
    public void setNavigationTime(long time) {
        mNavigationTime = time;
    }

    /**
     * 设置监听
     */
    public void setMiniGameEventListener(MiniProgramEventListener MiniProgramEventListener) {
        // Passing null stops forwarding, and each callback then does only its own stat or log
        // work.
        mMiniProgramEventListener = MiniProgramEventListener;
    }

    public void setMiniGameAdListener(MiniProgramAdListener miniGameAdListener) {
        mMiniProgramAdListener = miniGameAdListener;
    }

    public void setMiniGamePaymentListener(MiniProgramPaymentListener miniGamePaymentListener) {
        mMiniProgramPaymentListener = miniGamePaymentListener;
    }


}
