/*
 * Forwards app-wide activity lifecycle events to presenters that were registered for a specific
 * activity. registerLife stores soft references to presenters in a SparseArray keyed by the
 * activity's hashCode. handleLife looks up that list and calls the matching presenter method for
 * start, resume, pause, stop and destroy. init must be called with the Application before any
 * event arrives, and later calls are ignored. When a BaseMiniProgramActivity is destroyed, its
 * presenters get onDestroy first; then the game is exited, the activity's registrations are
 * dropped, and pending activity-result callbacks are cleared.
 */
package com.uc.miniprogram.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.arch.AbstractPresenter;
import com.uc.miniprogram.entry.MiniProgramManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityLifeCycleManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Set by the first successful init, so the callbacks are never registered twice.
     */
    private boolean mInit;
    /**
     * Keyed by Activity.hashCode(), so two activities with the same hash would share one list.
     * Soft references let presenters be collected without this map keeping them alive.
     */
    private SparseArray<List<SoftReference<AbstractPresenter>>> mLifes = new SparseArray<>();

    static {
        ReportUtil.addClassCallTime(1259899842);
    }

    private ActivityLifeCycleManager() {

    }

    public static ActivityLifeCycleManager getInstance() {
        return sHolder.sInstance;
    }

    //静态内部类维持单例
    private static class sHolder {

        static {
            ReportUtil.addClassCallTime(548064669);
        }

        private static ActivityLifeCycleManager sInstance = new ActivityLifeCycleManager();
    }

    /**
     * Skips any cleared reference. A name outside the five switch cases calls nothing.
     */
    private void handleLife(Activity activity, final String funName) {
        if (activity == null || TextUtils.isEmpty(funName)) {
            return;
        }

        List<SoftReference<AbstractPresenter>> mLifeSoftRefList = mLifes.get(activity.hashCode());
        if (mLifeSoftRefList == null || mLifeSoftRefList.size() <= 0) {
            return;
        }

        for (SoftReference<AbstractPresenter> lifeSoftRef : mLifeSoftRefList) {

            if (lifeSoftRef == null) {
                continue;
            }

            AbstractPresenter life = lifeSoftRef.get();

            if (life == null) {
                continue;
            }

            switch (funName) {
                case "onStart":
                    life.onStart();
                    break;
                case "onPause":
                    life.onPause();
                    break;
                case "onResume":
                    life.onResume();
                    break;
                case "onDestroy":
                    life.onDestroy();
                    break;
                case "onStop":
                    life.onStop();
                    break;
            }
        }
    }

    public void init(Application application) {
        if (application == null || mInit) {
            return;
        }

        mInit = true;

        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Creation is not forwarded to presenters, and neither is saving instance state.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        handleLife(activity, "onStart");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        handleLife(activity, "onResume");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        handleLife(activity, "onPause");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        handleLife(activity, "onStop");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        handleLife(activity, "onDestroy");

        // handleLife has already delivered onDestroy above, so presenters see it before their
        // registrations are removed.
        if (activity instanceof BaseMiniProgramActivity) {
            MiniProgramManager.getInstance().exitGame(activity);
            ActivityLifeCycleManager.getInstance().unRegisterLife(activity);
            //clear activity result
            ActivityResultManager.getInstance().clear();
        }
    }

    /**
     * Null arguments are ignored. Registering the same presenter twice adds a second reference, so
     * it then receives each event twice.
     */
    public void registerLife(Activity activity, AbstractPresenter life) {
        if (activity == null || life == null) {
            return;
        }

        List<SoftReference<AbstractPresenter>> mLifeSoftRefList = mLifes.get(activity.hashCode());
        if (mLifeSoftRefList == null) {
            mLifeSoftRefList = new ArrayList<>();
            mLifes.put(activity.hashCode(), mLifeSoftRefList);
        }

        SoftReference<AbstractPresenter> lifeSoftRef = new SoftReference<>(life);
        mLifeSoftRefList.add(lifeSoftRef);
    }

    /**
     * Drops every presenter registered under this activity's hash in one step.
     */
    public void unRegisterLife(Activity activity) {
        if (activity == null) {
            return;
        }

        mLifes.remove(activity.hashCode());
    }
}
