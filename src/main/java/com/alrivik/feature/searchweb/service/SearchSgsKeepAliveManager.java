/*
 * Keeps the search page alive in the background by starting foreground daemon services when the
 * app leaves the foreground, and stopping them when it returns or the page ends. The page reports
 * through onSignal, which stores the latest signal: webview id, title and timeout. When the app
 * goes to the background, startSecondaryServices checks that signal and asks for the top window
 * through MsgDispatcher. If the window still shows the signalled page, it starts the main service
 * and schedules a timeout job, and then starts the GPU and render services. The three running
 * flags are shared by every start and stop path, and each stop method returns early when its flag
 * is already clear.
 */
package com.alrivik.feature.searchweb.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.core.content.ContextCompat;

import com.bririlin.browser.R;
import com.uc.sdk.ulog.ULog;
import com.alrivik.config.RuntimeSettings;
import com.alrivik.feature.searchweb.window.SearchWebWindow;
import com.alrivik.feature.searchweb.window.sgi.SGIWebWindow;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ActivityLifeCycleManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 服务保活管理器
 * 1、管理保活服务生命周期事件
 * 2、根据传入的信号，在应用退到后台时动态启动服务
 */
@SuppressWarnings("FieldCanBeLocal")
public class SearchSgsKeepAliveManager implements ActivityLifeCycleManager.AppStateListener {

    private static final String LOG_TAG = "SearchSgsKeepAlive";

    // 保活事件触发类型
    public static final String SCENE_TIMEOUT = "timeout";
    public static final String SCENE_JS = "js";                     // js侧主动停止服务
    public static final String SCENE_FOREGROUND = "foreground";     // 前后台切换
    public static final String SCENE_SCREEN_LOCK = "screen_lock";
    public static final String EVENT_SIGNAL = "signal";
    public static final String EVENT_FOREGROUND = "fg";
    public static final String EVENT_BACKGROUND = "bg";
    /**
     * Keys of the PersistableBundle extras handed to SearchSgsTimeoutJobService by
     * scheduleTimeoutJob.
     */
    private static final String EXTRA_WEBVIEW_ID = "extra_webview_id";
    private static final String EXTRA_TIMEOUT = "extra_timeout";
    /**
     * Serves as the notification id sent to every daemon service and also as the JobScheduler job
     * id, so a new schedule replaces a pending job and cancelKeepAliveJob removes it.
     */
    public static final int NOTIFY_ID_SEARCH_SGS_KEEP_ALIVE = 1020;

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
     * initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        static SearchSgsKeepAliveManager INSTANCE = new SearchSgsKeepAliveManager();
    }

    public static SearchSgsKeepAliveManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * These flags record that a start was requested, not that a service is confirmed running. They
     * are set before the start intent is sent and cleared on stop, or on a failed main start.
     */
    private volatile AtomicBoolean mainServiceRunning = new AtomicBoolean(false);
    private volatile AtomicBoolean gpuServiceRunning = new AtomicBoolean(false);
    private volatile AtomicBoolean renderServiceRunning = new AtomicBoolean(false);
    /**
     * Starts as true and changes only in onForegroundStateChanged.
     */
    private boolean foreground = true;
    /**
     * Page the running main service belongs to, with -1 before any start. An END signal stops the
     * services only when its id equals this value.
     */
    private int webViewId = -1;

    /**
     * Latest START signal. A new START replaces it, and a matching END turns its tag to END so the
     * next background switch does not restart the services.
     */
    private SearchSgsSignal signal;
    /**
     * Together these gate a background restart: at least 2000 ms must remain before the signal
     * expires, and more than 3000 ms must have passed since the last main start.
     */
    private long minRemainingMs = 2000;
    private long minIntervalMs = 3000;
    /**
     * 0 means the main service was never started; startMainService sets it to the current time.
     */
    private volatile long startTimeMs = 0;

    private SearchSgsKeepAliveManager() {
    }

    /**
     * Removing before adding keeps repeated calls from registering this listener twice. Processes
     * other than the main one never register.
     */
    public void registerLifecycleListeners() {
        if (RuntimeSettings.sIsMainProcess) {
            ActivityLifeCycleManager.getInstance().removeAppStateListener(this);
            ActivityLifeCycleManager.getInstance().addAppStateListener(this);
        }
    }

    private long getStartTime() {
        return startTimeMs;
    }

    public boolean isForeground() {
        return foreground;
    }

    /**
     * For START: if the main service is already running and the timeout is positive, the pending
     * job is replaced so the countdown restarts. For example, a timeout of 60000 cancels the old
     * job and schedules a new one 60000 ms out. The signal is stored either way. For END: the
     * stored signal is marked ended when its webview matches, and all services stop if they are
     * running for that same page.
     */
    public void onSignal(int webViewId, String type, long timeout, String title) {
        if (SearchSgsSignal.Type.START.equals(type)) {
            // 用于服务保活时做超时更新
            if (mainServiceRunning.get() && timeout > 0) {
                ULog.i(LOG_TAG, "update service timeout:" + timeout);
                cancelKeepAliveJob();
                scheduleTimeoutJob(webViewId, timeout);
                this.webViewId = webViewId;
            }
            // Stored even when nothing is running, so the next background switch can use it.
            signal = new SearchSgsSignal();
            signal.setTag(type);
            signal.setStatus(webViewId);
            signal.setValue(title);
            signal.setTimeout(timeout);
        } else if (SearchSgsSignal.Type.END.equals(type)) {
            if (signal != null && signal.getStatus() == webViewId) {
                ULog.i(LOG_TAG, "received end signal.");
                signal.setTag(type);
            }
            // 保活中且为对应页面的结束信号，销毁所有service
            if (mainServiceRunning.get() && this.webViewId == webViewId) {
                stopMainService(SCENE_JS, EVENT_SIGNAL);
                stopGpuService(SCENE_JS, EVENT_SIGNAL);
                stopRenderServices(SCENE_JS, EVENT_SIGNAL);
            }
        }
    }

    @Override
    public void onTopActivityChanged(Activity act) {
    }

    @Override
    public void onForegroundStateChanged(boolean isForeground) {
        // The message built here is discarded and never logged.
        new StringBuilder().append("onForegroundStateChanged -> isForeground=").append(isForeground);
        foreground = isForeground;
        handleForegroundChange(isForeground, SCENE_FOREGROUND);
    }

    @Override
    public void onActivityDestroyed(Activity act) {
    }

    /**
     * 处理前后台切换保活服务逻辑
     */
    private void handleForegroundChange(boolean isForeground, String type) {
        // Each stop is guarded by its own flag, so returning to the foreground stops only the
        // services that were started.
        if (isForeground) {
            if (mainServiceRunning.get()) {
                stopMainService(type, EVENT_FOREGROUND);
            }
            if (gpuServiceRunning.get()) {
                stopGpuService(type, EVENT_FOREGROUND);
            }
            if (renderServiceRunning.get()) {
                stopRenderServices(type, EVENT_FOREGROUND);
            }
        } else {
            startSecondaryServices(type);
        }
    }

    private boolean isGpuKeepAliveEnabled() {
        // Each of these four switches passes true as the fallback value to CMSServiceUtil.
        return CMSServiceUtil.getBooleanConfig("cms_search_sgs_keep_gpu_alive", true);
    }

    private boolean isRenderKeepAliveEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_search_sgs_keep_render_alive", true);
    }

    private boolean isKeepAliveEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_seach_sgs_keep_alive", true);
    }

    private boolean isSelfKeepAliveEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_seach_sgs_keep_alive_self", true);
    }

    /**
     * Looks for an exact process name in the list of running app processes. It returns false for
     * an empty name, a missing ActivityManager or a null list.
     */
    private boolean isProcessRunning(String processName) {
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) ContextManager.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        if (runningProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo runningProcess : runningProcesses) {
            if (processName.equals(runningProcess.processName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 启动主进程服务保活
     */
    private void startMainService(int webViewId, String title, String type, String method, long timeout) {
        // Setting the flag before startDaemonService matters because that call clears it when the
        // start throws. The check after it then skips scheduling the job and reporting the stat.
        // The timeout passed in becomes the job delay.
        if (!isKeepAliveEnabled()) {
            return;
        }
        // 主进程启动
        if (RuntimeSettings.sIsMainProcess) {
            mainServiceRunning.set(true);
            this.webViewId = webViewId;
            startTimeMs = System.currentTimeMillis();
            startDaemonService(SearchSgsDaemonService.class, title);
            if (!mainServiceRunning.get()) {
                return;
            }
            cancelKeepAliveJob();
            scheduleTimeoutJob(webViewId, timeout);
            ULog.i(LOG_TAG, "start SearchSgsMainForegroundService");
            SearchSgsKeepAliveStatHelper.reportStart(type, method);
        }
    }

    /**
     * status is the webview id held in the signal, and each window type is compared by its own id.
     * A SearchWebWindow matches on either its main-layer or its background webview.
     */
    private boolean isWindowMatch(AbsWindow win, int status) {
        if (win == null) {
            return false;
        }
        if (win instanceof WebWindow) {
            return win.getID() == status;
        } else if (win instanceof SearchWebWindow) {
            SearchWebWindow searchWebWindow = (SearchWebWindow) win;
            return searchWebWindow.getMainLayerWebViewID() == status || searchWebWindow.getBackgroundWebViewID() == status;
        } else if (win instanceof SGIWebWindow) {
            SGIWebWindow sgiWebWindow = (SGIWebWindow) win;
            return sgiWebWindow.getWebViewId() == status;
        }
        return false;
    }

    private void startKeepAliveForWindow(String type, long remainingMs, long diffMs, AbsWindow win) {
        // Runs from the top-window callback. Only the page that sent the signal can start the
        // service, and remainingMs becomes the job timeout.
        if (isWindowMatch(win, signal.getStatus())) {
            startMainService(signal.getStatus(), signal.getValue(), type, EVENT_BACKGROUND, remainingMs);
            new StringBuilder().append("服务开启成功 有否有信号:true 信号类型:").append(signal.getTag())
                    .append(" 剩余timeOut时长:").append(remainingMs)
                    .append("ms 距离上一次启动任务:").append(diffMs).append("ms");
        } else {
            ULog.i(LOG_TAG, "窗口不可见，保活启动失败");
        }
    }

    /**
     * 启动主进程及其他进程的服务保活
     */
    private void startSecondaryServices(String type) {
        startKeepAliveIfNeeded(type);
        // Read right after the request, so GPU and render start only if the main flag is set by
        // then, which includes a main service that was already running.
        if (mainServiceRunning.get()) {
            startGpuService();
            startRenderServices();
        }
    }

    /**
     * 根据收到的信号启动保活服务
     */
    private void startKeepAliveIfNeeded(String type) {
        // 如果当前service未启动，且满足以下条件，则重新启动
        if (!mainServiceRunning.get()) {
            long currentTime = System.currentTimeMillis();
            // 服务重新启动需要判断剩余超时时长，距离上一次服务启动时间
            long remainingMs = signal != null ? (signal.getExpireTime() - currentTime) : 0;
            // diffMs is 0 when no start has happened yet, which shows in the failure message.
            long diffMs = getStartTime() <= 0 ? 0 : (currentTime - getStartTime());
            // Example: the last start was at 5000 and the time is now 7000. The gap of 2000 is not
            // above minIntervalMs (3000), so the start is rejected even with a valid signal.
            if (signal != null
                    && SearchSgsSignal.Type.START.equals(signal.getTag())
                    && signal.getTimeout() > 0
                    && remainingMs >= minRemainingMs &&
                    (getStartTime() == 0
                            || (getStartTime() > 0 && (currentTime - getStartTime()) > minIntervalMs))) {
                // The actual start happens in the callback, once the current top window is known.
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW,
                        (ValueCallback<AbsWindow>) value -> SearchSgsKeepAliveManager.this.startKeepAliveForWindow(type, remainingMs, diffMs, value));
            } else {
                boolean hasSignal = signal != null;
                String tag = signal != null ? signal.getTag() : "";
                new StringBuilder().append("服务开启失败 有否有信号:").append(hasSignal)
                        .append(" 信号类型:").append(tag)
                        .append(" 剩余timeOut时长:").append(remainingMs)
                        .append("ms 距离上一次启动任务:").append(diffMs).append("ms");
            }
        }
    }

    /**
     * Every daemon service gets the same notification id. An empty title falls back to the default
     * string. Exceptions are swallowed; a failed main service start clears its running flag.
     */
    private void startDaemonService(Class<? extends SearchSgsDaemonService> serviceClass, String title) {
        try {
            Intent intent = new Intent(ContextManager.getApplicationContext(), serviceClass);
            intent.setAction("ACTION_KEEP_ALIVE");
            intent.putExtra("notification_id", NOTIFY_ID_SEARCH_SGS_KEEP_ALIVE);
            intent.putExtra("notification_title", TextUtils.isEmpty(title) ? ResHelper.getString(R.string.ai_search_keep_alive_notification) : title);
            // Under Android's foreground-service rules, a service started this way must call
            // startForeground soon or the system stops it.
            ContextCompat.startForegroundService(ContextManager.getApplicationContext(), intent);
        } catch (Throwable e) {
            // Only the base class clears a flag, so a failed GPU or render start leaves
            // gpuServiceRunning or renderServiceRunning set.
            if (serviceClass == SearchSgsDaemonService.class) {
                mainServiceRunning.set(false);
            }
        }
    }

    /**
     * The flag is cleared and the timeout job cancelled before any stop intent is sent. This
     * happens even outside the main process, although the stop intent and the stat run only in the
     * main process.
     */
    public void stopMainService(String type, String method) {
        if (!mainServiceRunning.get()) {
            return;
        }
        mainServiceRunning.set(false);
        cancelKeepAliveJob();
        if (RuntimeSettings.sIsMainProcess) {
            try {
                // In self-stop mode the service is sent ACTION_STOP_SELF and stops itself;
                // otherwise stopService is called directly.
                if (isSelfKeepAliveEnabled()) {
                    Context context = ContextManager.getApplicationContext();
                    Intent intent = new Intent(context, SearchSgsDaemonService.class);
                    intent.putExtra("notification_id", NOTIFY_ID_SEARCH_SGS_KEEP_ALIVE);
                    intent.setAction("ACTION_STOP_SELF");
                    context.startService(intent);
                } else {
                    Context context = ContextManager.getApplicationContext();
                    context.stopService(new Intent(context, SearchSgsDaemonService.class));
                }
            } catch (Throwable e) {
            }
            ULog.i(LOG_TAG, "stop SearchSgsForegroundService type:" + type + " event:" + method);
            SearchSgsKeepAliveStatHelper.reportStop(type, method);
        }
    }

    @SuppressLint("NewApi")
    private void scheduleTimeoutJob(int webViewId, long timeoutMs) {
        PersistableBundle extras = new PersistableBundle();
        extras.putInt(EXTRA_WEBVIEW_ID, webViewId);
        extras.putLong(EXTRA_TIMEOUT, timeoutMs);

        ComponentName serviceComponent = new ComponentName(ContextManager.getApplicationContext(), SearchSgsTimeoutJobService.class);
        JobInfo jobInfo = new JobInfo.Builder(NOTIFY_ID_SEARCH_SGS_KEEP_ALIVE, serviceComponent)
                .setMinimumLatency(timeoutMs)   // 延迟执行时间
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                .setOverrideDeadline(timeoutMs) // 绝对截止时间
                .setExtras(extras)
                .build();

        JobScheduler jobScheduler = (JobScheduler) ContextManager.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);
    }

    @SuppressLint("NewApi")
    private void cancelKeepAliveJob() {
        JobScheduler jobScheduler = (JobScheduler) ContextManager.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.cancel(NOTIFY_ID_SEARCH_SGS_KEEP_ALIVE);
    }

    /**
     * The flag is set before the process check, so a later stop still sends a stop intent even if
     * no GPU process was running. An empty title makes startDaemonService use the default
     * notification string.
     */
    private void startGpuService() {
        if (!isGpuKeepAliveEnabled()) {
            return;
        }
        gpuServiceRunning.set(true);
        String gpuProcessName = ContextManager.getApplicationContext().getPackageName() + ":gpu_process";
        String title = signal == null ? "" : signal.getValue();
        if (isProcessRunning(gpuProcessName)) {
            startDaemonService(SearchSgsGpuDaemonService.class, title);
            ULog.i(LOG_TAG, "start startSearchSgsGPUForegroundService");
        }
    }

    public void stopGpuService(String type, String method) {
        if (!gpuServiceRunning.get()) {
            return;
        }
        gpuServiceRunning.set(false);
        try {
            if (isSelfKeepAliveEnabled()) {
                Context context = ContextManager.getApplicationContext();
                Intent intent = new Intent(context, SearchSgsGpuDaemonService.class);
                intent.putExtra("notification_id", NOTIFY_ID_SEARCH_SGS_KEEP_ALIVE);
                intent.setAction("ACTION_STOP_SELF");
                context.startService(intent);
            } else {
                Context context = ContextManager.getApplicationContext();
                context.stopService(new Intent(context, SearchSgsGpuDaemonService.class));
            }
        } catch (Throwable e) {
        }
        ULog.i(LOG_TAG, "stop SearchSgsGPUForegroundService type:" + type + " event:" + method);
    }

    /**
     * Each sandboxed render process is checked on its own, so zero, one or two render services may
     * start.
     */
    private void startRenderServices() {
        if (!isRenderKeepAliveEnabled()) {
            return;
        }
        renderServiceRunning.set(true);
        String basePkg = ContextManager.getApplicationContext().getPackageName();
        String process0 = basePkg + ":sandboxed_privilege_process0";
        String process1 = basePkg + ":sandboxed_privilege_process1";
        String title = signal == null ? "" : signal.getValue();
        if (isProcessRunning(process0)) {
            startDaemonService(SearchSgsRenderDaemonService0.class, title);
            ULog.i(LOG_TAG, "start SearchSgsRenderDaemonService0");
        }
        if (isProcessRunning(process1)) {
            startDaemonService(SearchSgsRenderDaemonService1.class, title);
            ULog.i(LOG_TAG, "start SearchSgsRenderDaemonService1");
        }
    }

    public void stopRenderServices(String type, String method) {
        if (!renderServiceRunning.get()) {
            return;
        }
        renderServiceRunning.set(false);
        // Each service is stopped in its own try block, so a failure on the first still lets the
        // second stop. A log line is written only when the stop call succeeds.
        try {
            if (isSelfKeepAliveEnabled()) {
                Context context = ContextManager.getApplicationContext();
                Intent intent = new Intent(context, SearchSgsRenderDaemonService0.class);
                intent.putExtra("notification_id", NOTIFY_ID_SEARCH_SGS_KEEP_ALIVE);
                intent.setAction("ACTION_STOP_SELF");
                context.startService(intent);
            } else {
                Context context = ContextManager.getApplicationContext();
                context.stopService(new Intent(context, SearchSgsRenderDaemonService0.class));
            }
            ULog.i(LOG_TAG, "stop SearchSgsRenderForegroundService0 type:" + type + " event:" + method);
        } catch (Throwable e) {
        }
        try {
            if (isSelfKeepAliveEnabled()) {
                Context context = ContextManager.getApplicationContext();
                Intent intent = new Intent(context, SearchSgsRenderDaemonService1.class);
                intent.putExtra("notification_id", NOTIFY_ID_SEARCH_SGS_KEEP_ALIVE);
                intent.setAction("ACTION_STOP_SELF");
                context.startService(intent);
            } else {
                Context context = ContextManager.getApplicationContext();
                context.stopService(new Intent(context, SearchSgsRenderDaemonService1.class));
            }
            ULog.i(LOG_TAG, "stop SearchSgsRenderForegroundService1 type:" + type + " event:" + method);
        } catch (Throwable e) {
        }
    }
}
