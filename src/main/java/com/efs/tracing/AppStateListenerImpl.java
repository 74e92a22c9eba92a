/*
 * Turns foreground and background changes from the activity lifecycle manager into lifecycle spans
 * named "foreground" or "background", each with a matching Chinese description. Activity
 * destruction and top-activity changes are ignored. One lazily created instance is shared through
 * a holder class.
 */
package com.efs.tracing;

import android.app.Activity;

import com.efs.sdk.base.core.util.ActivityLifeCycleManager;

/**
 * {@link com.efs.sdk.base.core.util.ActivityLifeCycleManager.AppStateListener}的Trace实现者
 */
public class AppStateListenerImpl implements ActivityLifeCycleManager.AppStateListener {
    private AppStateListenerImpl() {
    }

    public static AppStateListenerImpl getInstance() {
        return SingletonInner.instance;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onForegroundStateChanged(boolean isForeground) {
        AppEventTracer.createApplicationEventSpan(isForeground ? "foreground" : "background", isForeground ? "切前台" : "切后台");
    }

    @Override
    public void onTopActivityChanged(Activity activity) {

    }

    private static class SingletonInner {
        private static final AppStateListenerImpl instance = new AppStateListenerImpl();
    }
}
