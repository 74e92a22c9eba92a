/*
 * Single application-wide registry that forwards activity lifecycle events to presenters
 * registered against an activity. init registers the instance with the Application once; after
 * that each start, resume, pause, stop and destroy callback looks up the presenters listed under
 * the activity's hash code and calls the matching presenter method. Presenters are held by soft
 * reference, so cleared ones are skipped rather than called. When a BaseMiniGameActivity is
 * destroyed, its game is exited and its whole entry is dropped; entries for other activities stay
 * until unRegisterLife is called. No create callback is forwarded.
 */
package com.uc.minigame.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.arch.AbstractPresenter;
import com.uc.minigame.entry.MiniGameManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityLifeCycleManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Set on the first init with a non-null application and never cleared, so later init calls do
     * nothing.
     */
    private boolean mInit;
    // presenters registered per activity, keyed by the activity's hash code
    private SparseArray<List<SoftReference<AbstractPresenter>>> mLifes;

    static {
        ReportUtil.addClassCallTime(294724124);
    }

    /**
     * Holder class: the instance is built when getInstance first touches sHolder, and the JVM's
     * class initialization makes that construction happen once.
     */
    private static class sHolder {
        static ActivityLifeCycleManager sInstance;

        static {
            ReportUtil.addClassCallTime(1121631698);
            sInstance = new ActivityLifeCycleManager();
        }

        private sHolder() {
        }
    }

    /**
     * Returns at once for a null activity, an empty event name or no presenters; otherwise walks
     * the list in registration order, skipping null or cleared references, and calls the presenter
     * method named by the event. An event string outside the five cases calls nothing.
     */
    private void handleLife(Activity activity, String lifeEvent) {
        List<SoftReference<AbstractPresenter>> list;
        if (activity == null || TextUtils.isEmpty(lifeEvent) || (list = this.mLifes.get(activity.hashCode())) == null || list.size() <= 0) {
            return;
        }
        for (SoftReference<AbstractPresenter> softReference : list) {
            if (softReference != null) {
                AbstractPresenter abstractPresenter = softReference.get();
                if (abstractPresenter == null) {
                    continue;
                } else {
                    switch (lifeEvent) {
                        case "onDestroy":
                            abstractPresenter.onDestroy();
                            break;
                        case "onPause":
                            abstractPresenter.onPause();
                            break;
                        case "onStart":
                            abstractPresenter.onStart();
                            break;
                        case "onStop":
                            abstractPresenter.onStop();
                            break;
                        case "onResume":
                            abstractPresenter.onResume();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    public static ActivityLifeCycleManager getInstance() {
        return sHolder.sInstance;
    }

    public void init(Application application) {
        if (application == null || this.mInit) {
            return;
        }
        this.mInit = true;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
        // Presenters get onDestroy before the entry is removed below, because after unRegisterLife
        // the lookup in handleLife would find no list.
        handleLife(activity, "onDestroy");
        if (activity instanceof BaseMiniGameActivity) {
            MiniGameManager.getInstance().exitGame(activity);
            getInstance().unRegisterLife(activity);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
        handleLife(activity, "onPause");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
        handleLife(activity, "onResume");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        handleLife(activity, "onStart");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
        handleLife(activity, "onStop");
    }

    /**
     * Null activity or presenter is ignored; the list for an activity is created on first
     * registration. Registering the same presenter twice adds two references, so it receives each
     * event twice.
     */
    public void registerLife(Activity activity, AbstractPresenter abstractPresenter) {
        if (activity == null || abstractPresenter == null) {
            return;
        }
        List<SoftReference<AbstractPresenter>> list = this.mLifes.get(activity.hashCode());
        if (list == null) {
            list = new ArrayList<>();
            this.mLifes.put(activity.hashCode(), list);
        }
        // The soft reference lets a presenter be collected without the registry keeping it alive;
        // handleLife then skips it.
        list.add(new SoftReference<>(abstractPresenter));
    }

    /**
     * Drops every presenter registered for this activity in one step.
     */
    public void unRegisterLife(Activity activity) {
        if (activity == null) {
            return;
        }
        this.mLifes.remove(activity.hashCode());
    }

    private ActivityLifeCycleManager() {
        this.mLifes = new SparseArray<>();
    }
}
