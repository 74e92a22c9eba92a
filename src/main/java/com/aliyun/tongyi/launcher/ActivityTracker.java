package com.aliyun.tongyi.launcher;

import android.app.Activity;
import android.os.Bundle;

import com.aliyun.tongyi.lifecycle.DefaultActivityLifecycleCallbacks;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity in front: the last one created or resumed, let go when it is destroyed. A
 * weak reference, so a closed page is not kept alive.
 */
public class ActivityTracker extends DefaultActivityLifecycleCallbacks {
    private WeakReference<Activity> current;

    public Activity getCurrentActivity() {
        return current == null ? null : current.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (getCurrentActivity() == activity) {
            current = null;
        }
    }
}
