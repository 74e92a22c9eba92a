/*
 * Tracks every activity's lifecycle to work out whether the app is in the foreground and which
 * activity is on top, and forwards those changes to registered AppStateListeners. init registers
 * the singleton with the Application. After that, each resume replaces the top-activity reference
 * and may switch foreground on. Each stop switches it off once every tracked activity is stopped,
 * and each destroy drops the activity from tracking. Per-activity state is keyed by the activity's
 * hashCode.
 */
package com.efs.sdk.base.core.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActivityLifeCycleManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Stays false until a non-excluded activity resumes. It is set back to false only when every
     * tracked activity is stopped.
     */
    private boolean foreground = false;
    private WeakReference<Activity> topActivityRef;//用于保存当前最上面Activity
    /**
     * Maps an activity's hashCode to the last step seen: 0 started, 1 resumed, 2 paused, 3
     * stopped. onActivityDestroyed removes the entry, so destroyed activities never block the
     * all-stopped check.
     */
    private SparseArray<Integer> activityStates = new SparseArray<>();
    /**
     * Matched by exact class equality, so subclasses of an excluded class are not excluded.
     */
    private Class[] excludedActivities;
    private final ArrayList<AppStateListener> listeners = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(141364420);
    }

    static final class InstanceHolder {
        static {
            ReportUtil.addClassCallTime(1126791022);
        }

        /**
         * Holder idiom: the instance is built on the first getInstance call, when this nested
         * class is initialized.
         */
        static ActivityLifeCycleManager INSTANCE = new ActivityLifeCycleManager();
    }

    private boolean isExcluded(Activity activity) {
        if (excludedActivities != null) {
            for (Class excluded : excludedActivities) {
                if (activity.getClass().equals(excluded)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static ActivityLifeCycleManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 获取当前最上层Activity
     */
    public Activity getTopActivity() {
        // Null before any resume, or once the weakly held activity has been collected.
        Activity top = null;
        if (topActivityRef != null)
            top = topActivityRef.get();
        return top;
    }

    public void init(Application application, Class... excludedClasses) {
        if (application == null) {
            return;
        }
        // Each call replaces any earlier exclusion list.
        excludedActivities = excludedClasses;
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStates.remove(activity.hashCode());
        for (AppStateListener listener : listeners) {
            listener.onActivityDestroyed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStates.put(activity.hashCode(), 2);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == null) {
            return;
        }
        if (topActivityRef != null)
            topActivityRef.clear();
        topActivityRef = new WeakReference<Activity>(activity);

        // Listeners hear about the new top activity before its state and the foreground flag are
        // updated, so isForeground still returns the old value inside onTopActivityChanged.
        for (AppStateListener listener : listeners) {
            listener.onTopActivityChanged(activity);
        }
        activityStates.put(activity.hashCode(), 1);
        // Example: from the background, an excluded splash resumes, so foreground stays false and
        // nobody is notified. The main activity then resumes, so foreground flips to true and
        // listeners get true exactly once.
        boolean originForeground = foreground;
        //某些activity在前台不影响app前后台切换
        if (!isExcluded(activity)) {
            foreground = true;
        }
        if (!originForeground && foreground) {
            notifyForegroundListeners();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStates.put(activity.hashCode(), 0);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStates.put(activity.hashCode(), 3);
        // Any entry that is not 3 (started, resumed or paused) means something is still visible.
        // Example: A is 3 and B is 1, so this returns early.
        for (int i = 0; i < activityStates.size(); ++i) {
            if (3 != activityStates.valueAt(i)) {
                return;
            }
        }
        // Runs whenever the check passes, even if foreground was already false, so listeners can
        // receive false more than once in a row.
        foreground = false;
        for (AppStateListener listener : listeners) {
            listener.onForegroundStateChanged(false);
        }
    }

    public void registerAppStateListener(AppStateListener listener) {
        // Duplicates are detected with equals and are ignored.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterAppStateListener(AppStateListener listener) {
        listeners.remove(listener);
    }

    public interface AppStateListener {
        public void onForegroundStateChanged(boolean foreground);

        public void onTopActivityChanged(Activity activity);

        public void onActivityDestroyed(Activity activity);
    }

    private void notifyForegroundListeners() {
        for (AppStateListener listener : listeners) {
            listener.onForegroundStateChanged(true);
        }
    }
}
