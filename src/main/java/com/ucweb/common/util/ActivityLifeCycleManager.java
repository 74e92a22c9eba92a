package com.ucweb.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities through the application's callbacks: the one on top (the last
 * resumed, until destroyed) and whether the app is in the foreground (an activity started). It
 * follows them from its first use, or from {@link #init} at the application's start (an application
 * that starts anew is followed from its start).
 */
public class ActivityLifeCycleManager implements Application.ActivityLifecycleCallbacks {
    /** Told when the app comes to or leaves the foreground, and as activities come and go. */
    public interface AppStateListener {
        void onForegroundStateChanged(boolean isForeground);

        void onTopActivityChanged(Activity topActivity);

        void onActivityDestroyed(Activity activity);
    }

    private static final ActivityLifeCycleManager INSTANCE = new ActivityLifeCycleManager();

    private final List<AppStateListener> mListeners = new CopyOnWriteArrayList<>();
    private Application mApplication;
    private WeakReference<Activity> mTopActivity = new WeakReference<>(null);
    private int mStarted;

    private ActivityLifeCycleManager() {
        init(android.app.ActivityThread.currentApplication());
    }

    public static ActivityLifeCycleManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (application != null && application != mApplication) {
            if (mApplication != null) {
                mApplication.unregisterActivityLifecycleCallbacks(this);
            }
            mApplication = application;
            mStarted = 0;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public Activity getTopActivity() {
        return mTopActivity.get();
    }

    public boolean isForeground() {
        return mStarted > 0;
    }

    public void addAppStateListener(AppStateListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeAppStateListener(AppStateListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (mStarted++ == 0) {
            for (AppStateListener listener : mListeners) {
                listener.onForegroundStateChanged(true);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (mTopActivity.get() != activity) {
            mTopActivity = new WeakReference<>(activity);
            for (AppStateListener listener : mListeners) {
                listener.onTopActivityChanged(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStarted > 0 && --mStarted == 0) {
            for (AppStateListener listener : mListeners) {
                listener.onForegroundStateChanged(false);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mTopActivity.get() == activity) {
            mTopActivity = new WeakReference<>(null);
        }
        for (AppStateListener listener : mListeners) {
            listener.onActivityDestroyed(activity);
        }
    }
}
