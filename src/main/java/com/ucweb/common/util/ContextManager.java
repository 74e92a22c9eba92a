package com.ucweb.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * The activity on top: the last one resumed, until it is destroyed, followed through the
 * application's activity callbacks, which are registered when this class is first used.
 */
public class ContextManager {
    private static volatile WeakReference<Activity> sTopActivity = new WeakReference<>(null);

    static {
        Application application = android.app.ActivityThread.currentApplication();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    sTopActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (sTopActivity.get() == activity) {
                        sTopActivity = new WeakReference<>(null);
                    }
                }
            });
        }
    }

    public static Activity getTopActivity() {
        return sTopActivity.get();
    }

    /** The application of this process, null before it is created. */
    public static Context getApplicationContext() {
        return android.app.ActivityThread.currentApplication();
    }

    /** The app's context: its application's, not an activity's. */
    public static Context getContext() {
        return getApplicationContext();
    }
}
