/*
 * Keeps novel text-to-speech playback going while the app is in the background, using a single
 * shared instance that listens for foreground and background changes once init has registered it.
 * Audio callbacks (onWebNovelTtsStart, onAudioStart, onAudioContentCompleted,
 * onAudioPlayerDestroy) record whether reader speech is active and which web window is speaking.
 * When the app goes to the background during active speech, foreground daemon services are started
 * for the GPU and renderer processes. They are stopped when the app returns or the player is
 * destroyed. The same callbacks switch the speaking web view's setting that stops Blink work in
 * the background, so page scripts keep running while the app is hidden.
 */
package com.alrivik.feature.audio;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.core.content.ContextCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.ulog.ULog;
import com.alrivik.MainActivity;
import com.alrivik.config.RuntimeSettings;
import com.alrivik.feature.audio.engine.AudioPlayBean;
import com.alrivik.feature.audio.player.service.NovelTTSDaemonService;
import com.alrivik.feature.audio.player.service.NovelTTSGpuDaemonService;
import com.alrivik.feature.audio.player.service.NovelTTSRenderDaemonService0;
import com.alrivik.feature.audio.player.service.NovelTTSRenderDaemonService1;
import com.alrivik.feature.audio.stat.NovelTTSKeepAliveStatHelper;
import com.alrivik.feature.audio.tts.AudioPlayerParams;
import com.alrivik.feature.setting.developer.internal.DevModeFlag;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ActivityLifeCycleManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.notification.NotificationItemBuilder;
import com.ucweb.common.util.notification.builder.BaseNotifyBuilder;

import java.util.List;

/**
 * Gets foreground changes from ActivityLifeCycleManager through the AppStateListener callbacks,
 * but only after init has registered the instance in the main process.
 */
public class NovelTTSKeepAliveManager implements ActivityLifeCycleManager.AppStateListener {

    /**
     * Instrumentation hook: in each method, when InstrumentAPI.support reports a handler for that
     * method's key, the call and its arguments go to this object, and a method with a body returns
     * early so that body does not run.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * 打开阅读器TTS通知栏通知id
     */
    public static final int NOTIFY_ID_NOVEL_TTS_KEEP_ALIVE = 1010;
    /**
     * Marker stored under the "open_type" extra of the notification's tap intent, so MainActivity
     * can tell that it was opened from this notification.
     */
    public static final String NOVEL_TTS_KEEP_ALIVE_NOTIFICATION = "novel_tts_keep_alive_notification";
    /**
     * Sentinel meaning no speaking web window has been looked up yet.
     */
    public static final int DEFAULT_WEBWINDOW_ID = -9999;

    /**
     * Speech states kept in mNovelTtsState: only STARTED makes a move to the background start the
     * daemon services.
     */
    public static final int NOVEL_TTS_STATE_NONE = 0;
    public static final int NOVEL_TTS_STATE_STARTED = 1;

    private static final String TAG = "NovelTTSKeepAlive";

    /**
     * Starts as true, so before the first listener callback, and in processes where init never
     * registers, the app counts as in the foreground and no services start.
     */
    private boolean mIsForeground = true;
    private long mLastBackgroundTimestamp;
    private int mNovelTtsState = NOVEL_TTS_STATE_NONE;

    /**
     * These two flags record that a start was attempted, so a later return to the foreground knows
     * which services to stop.
     */
    private boolean mStartGPUForegroundService = false;
    private boolean mStartRenderForegroundService = false;

    /**
     * Id of the speaking web view, filled in by the top-window lookup in onAudioStart and used by
     * every call that switches the background Blink setting.
     */
    private int mTTSWebWindowId = DEFAULT_WEBWINDOW_ID;
    /**
     * Window id from the previous onAudioStart, compared with the next one to skip a repeated
     * lookup of the top window.
     */
    private int mLastWebViewId = -1;

    static {
        ReportUtil.addClassCallTime(1567499818);
        ReportUtil.addClassCallTime(1359281357);
    }

    @Override
    public void onForegroundStateChanged(boolean isForeground) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, isForeground});
            return;
        }
        // The background time is stamped before handling, so getLastBackgroundTimestamp always
        // gives the latest time the app left the foreground.
        mIsForeground = isForeground;
        if(!mIsForeground){
            mLastBackgroundTimestamp = System.currentTimeMillis();
        }
        handleForegroundStateChanged(isForeground);
    }

    public long getLastBackgroundTimestamp() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Long) $surgeonFlag.surgeon$dispatch("2", new Object[]{this})).longValue();
        }
        return mLastBackgroundTimestamp;
    }

    public boolean isForeground() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        return mIsForeground;
    }

    public int getTTSWebWindowId() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("4", new Object[]{this})).intValue();
        }
        return mTTSWebWindowId;
    }

    @Override
    public void onTopActivityChanged(Activity topActivity) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, topActivity});
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, activity});
        }
    }

    /**
     * Remote config switch with a default of true: when it is off,
     * setDisableBlinkFeatureStopInBackground does nothing.
     */
    private boolean enableSetCoreBlinkFeatureInWebTTS() {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("25", new Object[]{this})).booleanValue();
        }
        return CMSServiceUtil.getBooleanConfig("cms_web_tts_enable_set_core_blink_feature", true);
    }

    /**
     * The instance is created when this holder class is first initialized; the JVM runs that
     * initialization once, so every getInstance call returns the same object.
     */
    private static class LAZY_HOLDER {
        static NovelTTSKeepAliveManager mInstance;

        static {
            ReportUtil.addClassCallTime(1011169553);
            mInstance = new NovelTTSKeepAliveManager();
        }
    }

    public static NovelTTSKeepAliveManager getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (NovelTTSKeepAliveManager) $surgeonFlag.surgeon$dispatch("7", new Object[0]);
        }
        return LAZY_HOLDER.mInstance;
    }

    private NovelTTSKeepAliveManager() {
    }

    /**
     * Registers only in the main process, so foreground tracking and starting services on the move
     * to the background happen only there.
     */
    public void init() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        if (RuntimeSettings.sIsMainProcess) {
            ActivityLifeCycleManager.getInstance().addAppStateListener(this);
        }
    }

    /**
     * Marks speech as started without touching any window id; if the app is already in the
     * background, the daemon services start at once instead of waiting for the next state change.
     */
    public void onWebNovelTtsStart() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        ULog.i(TAG, "onWebNovelTtsStart");
        mNovelTtsState = NOVEL_TTS_STATE_STARTED;
        if (!mIsForeground) {
            startNovelTTSForegroundService();
        }
    }

    /**
     * A null bean ends the method early, so the state, the window id and the Blink setting all
     * stay as they were.
     */
    public void onAudioStart(AudioPlayBean bean, AudioPlayerParams audioPlayerParams) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, bean, audioPlayerParams});
            return;
        }
        if (bean == null) {
            return;
        }
        ULog.i(TAG, "onAudioStart -> audioPlayBean=" + bean);
        // Only reader type 1 counts as active speech; any other type resets the state to NONE, so
        // a later move to the background starts no services.
        if (bean.getReaderType() == 1) {
            mNovelTtsState = NOVEL_TTS_STATE_STARTED;
            if (!mIsForeground) {
                startNovelTTSForegroundService();
            }
        } else {
            mNovelTtsState = NOVEL_TTS_STATE_NONE;
        }
        // Example: windowId 7 after a previous 7 skips the lookup but still sets the Blink flag;
        // windowId 0, or null params giving -1, skips both and stores that value as the last id,
        // so a later 7 looks up the window again.
        int currentWebViewId = audioPlayerParams != null ? audioPlayerParams.windowId : -1;
        if (currentWebViewId > 0) {
            if (currentWebViewId != mLastWebViewId) {
                // 使用新 TTSWebWindowId
                ValueCallback<AbsWindow> callback = new ValueCallback<AbsWindow>() {
                    @Override
                    public void onReceiveValue(AbsWindow webWindow) {
                        if (webWindow instanceof WebWindow) {
                            mTTSWebWindowId = ((WebWindow) webWindow).getWebViewId();
                        }
                    }
                };
                // The callback keeps the web view id only when the top window is a WebWindow; for
                // any other window, mTTSWebWindowId stays at its earlier value.
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, callback);
            }
            // Sets the Blink flag on whichever id mTTSWebWindowId holds when this line runs.
            setDisableBlinkFeatureStopInBackground(mTTSWebWindowId, true);
        }
        mLastWebViewId = audioPlayerParams != null ? audioPlayerParams.windowId : -1;
    }

    /**
     * Finishing the content lets the page be paused in the background again, but the daemon
     * services keep running.
     */
    public void onAudioContentCompleted() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        ULog.i(TAG, "onAudioContentCompleted");
        setDisableBlinkFeatureStopInBackground(mTTSWebWindowId, false);
    }

    /**
     * Full teardown: clears the speech state so later moves to the background start nothing, stops
     * both kinds of daemon service and restores the Blink setting.
     */
    public void onAudioPlayerDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        mNovelTtsState = NOVEL_TTS_STATE_NONE;
        ULog.i(TAG, "onAudioPlayerDestroy");
        stopNovelTTSGPUForegroundService();
        stopNovelTTSRenderForegroundService();
        setDisableBlinkFeatureStopInBackground(mTTSWebWindowId, false);
    }

    private void startNovelTTSForegroundService() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        // GPU first, then renderers; each step checks its own config switch and process, so either
        // one can run without the other.
        startNovelTTSGPUForegroundService();
        startNovelTTSRenderForegroundService();
    }

    private void startNovelTTSGPUForegroundService() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        if (!isEnableGpuProcKeepAlive()) {
            return;
        }
        // The flag is set before the process check, so even when the GPU process is not running, a
        // later return to the foreground still calls stop.
        mStartGPUForegroundService = true;
        // Example: for package "a.b" this looks for a process named "a.b:gpu_process".
        String gpuProcName = ContextManager.getApplicationContext().getPackageName() + ":gpu_process";
        if (!isProcessRunning(gpuProcName)) {
            return;
        }
        startForegroundService(NovelTTSGpuDaemonService.class);
        ULog.i(TAG, "startNovelTTSGPUForegroundService");
        NovelTTSKeepAliveStatHelper.statStartTTSGpuDaemonService();
    }

    private void startNovelTTSRenderForegroundService() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        if (!isEnableRenderProcKeepAlive()) {
            return;
        }
        mStartRenderForegroundService = true;
        // The two renderer process names are checked on their own, so one, both or neither of the
        // renderer services may start.
        String pkPrefix = ContextManager.getApplicationContext().getPackageName();
        String render0 = pkPrefix + ":sandboxed_privilege_process0";
        String render1 = pkPrefix + ":sandboxed_privilege_process1";
        if (isProcessRunning(render0)) {
            startForegroundService(NovelTTSRenderDaemonService0.class);
            ULog.i(TAG, "start NovelTTSRenderDaemonService0");
        }
        if (isProcessRunning(render1)) {
            startForegroundService(NovelTTSRenderDaemonService1.class);
            ULog.i(TAG, "start NovelTTSRenderDaemonService1");
        }
        // The statistic is recorded even when neither renderer process was found running.
        NovelTTSKeepAliveStatHelper.statStartRenderDaemonService();
    }

    private void stopNovelTTSGPUForegroundService() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        // When the config switch is off at this point, the method returns before clearing the flag
        // and before calling stopService.
        if (!isEnableGpuProcKeepAlive()) {
            return;
        }
        mStartGPUForegroundService = false;
        // stopService failures are swallowed, so the flag, the log and the statistic still go
        // through.
        try {
            Context context = ContextManager.getApplicationContext();
            context.stopService(new Intent(context, NovelTTSGpuDaemonService.class));
        } catch (Throwable th) {
        }
        ULog.i(TAG, "stopNovelTTSGPUForegroundService");
        NovelTTSKeepAliveStatHelper.statStopTTSGpuDaemonService();
    }

    private void stopNovelTTSRenderForegroundService() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
            return;
        }
        if (!isEnableRenderProcKeepAlive()) {
            return;
        }
        mStartRenderForegroundService = false;
        // Each renderer service is stopped in its own try block, so a failure on the first does
        // not stop the second from being stopped.
        try {
            Context context = ContextManager.getApplicationContext();
            context.stopService(new Intent(context, NovelTTSRenderDaemonService0.class));
        } catch (Throwable th) {
        }
        try {
            Context context2 = ContextManager.getApplicationContext();
            context2.stopService(new Intent(context2, NovelTTSRenderDaemonService1.class));
        } catch (Throwable th2) {
        }
        ULog.i(TAG, "stopNovelTTSRenderForegroundService");
        NovelTTSKeepAliveStatHelper.statStopTTSRenderDaemonService();
    }

    private boolean isEnableGpuProcKeepAlive() {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("23", new Object[]{this})).booleanValue();
        }
        // Enabled by either the remote config (default off) or the developer-mode flag.
        return CMSServiceUtil.getBooleanConfig("cms_novel_tts_keep_gpu_alive", false) || DevModeFlag.getInstance().isNovelTtsGpuKeepAlive();
    }

    private boolean isEnableRenderProcKeepAlive() {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("24", new Object[]{this})).booleanValue();
        }
        // Same rule as the GPU switch, with its own config key and developer flag.
        return CMSServiceUtil.getBooleanConfig("cms_novel_tts_keep_render_alive", false) || DevModeFlag.getInstance().isNovelTtsRenderKeepAlive();
    }

    public boolean isProcessRunning(String processName) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("22", new Object[]{this, processName})).booleanValue();
        }
        // Returns false for null or empty names, for a missing ActivityManager and for a null
        // process list, so callers skip starting a service in all these cases.
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        // "activity" is the value of Context.ACTIVITY_SERVICE.
        ActivityManager am = (ActivityManager) ContextManager.getApplicationContext().getSystemService("activity");
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        if (infos != null) {
            // Needs an exact match on the full process name, including the part after the colon.
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : infos) {
                if (processName.equals(runningAppProcessInfo.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void handleForegroundStateChanged(boolean isForeground) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this, Boolean.valueOf(isForeground)});
            return;
        }
        // Returning to the foreground stops only the services whose start flag is set; moving to
        // the background starts them only while speech is marked STARTED.
        if (isForeground) {
            if (mStartGPUForegroundService) {
                stopNovelTTSGPUForegroundService();
            }
            if (mStartRenderForegroundService) {
                stopNovelTTSRenderForegroundService();
            }
        } else if (mNovelTtsState == NOVEL_TTS_STATE_STARTED) {
            startNovelTTSForegroundService();
        }
    }

    /**
     * 浏览器后台WebTTS的情况下，禁用后台拦截blink JS执行
     */
    private void setDisableBlinkFeatureStopInBackground(final int webViewId, final boolean disableBlinkFeatureStopInBackground) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, Integer.valueOf(webViewId), Boolean.valueOf(disableBlinkFeatureStopInBackground)});
            return;
        }
        // When the config switch is off, nothing is sent and the web view's setting is left
        // unchanged.
        if (!enableSetCoreBlinkFeatureInWebTTS()) {
            return;
        }
        // Any exception from the settings chain is swallowed, so a window whose web view or
        // settings are unavailable is skipped without an error.
        ValueCallback<AbsWindow> callback = new ValueCallback<AbsWindow>() {
            @Override
            public void onReceiveValue(AbsWindow webWindow) {
                if (webWindow instanceof WebWindow) {
                    try {
                        ((WebWindow) webWindow).getWebView().getUCExtentsion().getUCSettings().setDisableBlinkFeatureStopInBackground(disableBlinkFeatureStopInBackground);
                    } catch (Throwable th) {
                    }
                }
            }
        };
        // Asks for the window that owns webViewId; with the sentinel id, the callback only acts if
        // a WebWindow comes back.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_WEBWINDOW_BY_WEBVIEWID, webViewId, -1, callback);
    }

    /**
     * Builds the notification used by the keep-alive daemon services; tapping it opens
     * MainActivity with the marker extra.
     */
    public Notification buildNotification(int notifyId, String title) {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            return (Notification) $surgeonFlag.surgeon$dispatch("21", new Object[]{this, Integer.valueOf(notifyId), title});
        }
        Context context = ContextManager.getApplicationContext();
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("android.intent.action.VIEW");
        intent.putExtra("open_type", NOVEL_TTS_KEEP_ALIVE_NOTIFICATION);
        // Using notifyId as the request code keeps
        // one PendingIntent per notification id, with its extras refreshed.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // A null or empty title becomes an empty string, and the body text is always empty.
        NotificationItemBuilder notificationItemBuilder = new NotificationItemBuilder(TextUtils.isEmpty(title) ? "" : title, "");
        // setAutoCancel(false) keeps the notification when tapped, and PRIORITY_MAX applies on
        // platforms that use priority instead of channel importance.
        notificationItemBuilder.setAutoCancel(false).setSmallIcon(R.drawable.audio_qk_notification_small_icon).setChannelId("AUDIO_NOTIFICATION").setContentIntent(contentIntent).setPriority(Notification.PRIORITY_MAX);
        return new BaseNotifyBuilder(notificationItemBuilder).build(context);
    }

    /**
     * Sends the service its notification id and localized title, so it can post its notification
     * when it moves to the foreground.
     */
    private void startForegroundService(Class<? extends NovelTTSDaemonService> serviceClass) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this, serviceClass});
            return;
        }
        // Any failure to start the service is swallowed, so the callers still log and record their
        // statistic.
        try {
            Intent intent = new Intent(ContextManager.getApplicationContext(), serviceClass);
            intent.setAction("ACTION_KEEP_ALIVE");
            intent.putExtra("notification_id", NOTIFY_ID_NOVEL_TTS_KEEP_ALIVE);
            intent.putExtra("notification_title", ResHelper.getString(R.string.novel_tts_keep_alive_notification));
            ContextCompat.startForegroundService(ContextManager.getApplicationContext(), intent);
        } catch (Throwable th) {
        }
    }
}
