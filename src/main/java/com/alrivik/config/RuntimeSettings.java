package com.alrivik.config;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;

import com.ucweb.common.util.ActivityLifeCycleManager;

/**
 * The browser's state in this run. {@link #sIsForeground} follows the app's activities
 * ({@link ActivityLifeCycleManager}): true while one of them is started. The start sets the
 * times and flags as it reaches them.
 */
public class RuntimeSettings {
    public static volatile boolean sIsForeground;
    public static volatile boolean sIsMainProcess = true;
    public static volatile String sProcessName = "";
    /** When the application began its start, on the elapsed-realtime clock. */
    public static volatile long sApplicationRealStartupTimestamp = SystemClock.elapsedRealtime();
    /** When the first window drew, on the elapsed-realtime clock; 0 until then. */
    public static volatile long sFirstDrawTime;
    public static volatile boolean sHasExitWithoutKillProcess;
    public static volatile boolean sWhetherToFrontDesk;
    public static volatile boolean isStartUpFinish;
    public static volatile boolean isActivationRequestFinish;
    /** When the user accepted the licence, on the elapsed-realtime clock; 0 before. */
    public static volatile long sLicenseAcceptTimeMillis;

    static {
        Application application = android.app.ActivityThread.currentApplication();
        if (application != null) {
            String name = Application.getProcessName();
            sProcessName = name != null ? name : application.getPackageName();
            sIsMainProcess = sProcessName.equals(application.getPackageName());
        }
        ActivityLifeCycleManager lifeCycle = ActivityLifeCycleManager.getInstance();
        sIsForeground = lifeCycle.isForeground();
        lifeCycle.addAppStateListener(new ActivityLifeCycleManager.AppStateListener() {
            @Override
            public void onForegroundStateChanged(boolean isForeground) {
                sIsForeground = isForeground;
            }

            @Override
            public void onTopActivityChanged(Activity topActivity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static long getsLicenseAcceptTimeMillis() {
        return sLicenseAcceptTimeMillis;
    }
}
