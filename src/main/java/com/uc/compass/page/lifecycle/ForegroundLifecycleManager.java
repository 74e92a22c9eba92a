/*
 * Tracks whether any activity of the SDK's application is started, through the lifecycle callbacks
 * it registers on the first addListener call that finds an Application context. A count of started
 * activities fires onForeground on its step from 0 to 1 and onBackground on its step back to 0.
 * The set of started activities ties each stop to a start that was seen. The listener list is
 * copy-on-write, so a listener may remove itself while events are being sent.
 */
package com.uc.compass.page.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.uc.compass.export.WebCompass;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the app is in the foreground (one of its activities started): its listeners are told when
 * the first activity starts and when the last one stops. It follows the activities of the compass SDK's
 * application from the first listener on.
 */
public class ForegroundLifecycleManager implements Application.ActivityLifecycleCallbacks {
    public interface Listener {
        void onForeground();

        void onBackground();
    }

    private static final ForegroundLifecycleManager sInstance = new ForegroundLifecycleManager();
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * True only once registration worked; while the SDK's context is not an Application, each
     * later addListener tries again.
     */
    private boolean mRegistered;
    /**
     * Starts seen since registration, minus the matching stops; never below 0.
     */
    private int mStarted;
    private final Set<Activity> mStartedActivities = new HashSet<>();

    public static ForegroundLifecycleManager get() {
        return sInstance;
    }

    public synchronized void addListener(Listener listener) {
        if (!mRegistered) {
            // The context WebCompass holds; WebViewManager.createWebView is one place that sets
            // it.
            Context context = WebCompass.getInstance().getContext();
            if (context instanceof Application) {
                ((Application) context).registerActivityLifecycleCallbacks(this);
                mRegistered = true;
            }
        }
        // Null and already-added listeners are skipped, so each listener hears each change once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedActivities.add(activity);
        // Post-increment compares the count before this start, so only the first started activity
        // notifies. Two activities starting take the count 0→1 (onForeground) then 1→2 (nothing).
        if (mStarted++ == 0) {
            for (Listener listener : mListeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop counts down only for an activity whose start was seen. An activity started before
        // registration stops without touching the count.
        if (mStartedActivities.remove(activity) && mStarted > 0 && --mStarted == 0) {
            for (Listener listener : mListeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
