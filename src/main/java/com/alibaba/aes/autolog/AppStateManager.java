/*
 * Listens to every activity lifecycle callback. It tracks the foreground activity, the hash of the
 * top-level activity's decor view and the outermost fragment name. It also starts and stops the
 * floating view, heat-map hooks, assist tracking and view-tree listeners as activities resume,
 * pause, stop and are destroyed. Callbacks that do work return early for AutoLogSettingsActivity
 * and AutoLogHeatDetailActivity, so opening those screens never replaces the tracked foreground
 * activity. The open and close methods set the AES switches first and then rebuild or tear down
 * listeners on the current foreground activity. They call one another, so the order of switch
 * changes inside them decides the final state.
 */
package com.alibaba.aes.autolog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alibaba.aes.AES;
import com.alibaba.aes.R;
import com.alibaba.aes.autolog.activity.AutoLogHeatDetailActivity;
import com.alibaba.aes.autolog.activity.AutoLogSettingsActivity;
import com.alibaba.aes.autolog.dialog.DialogStatusObservable;
import com.alibaba.aes.autolog.util.ViewUtil;
import com.alibaba.aes.autolog.visual.AesFloatView;
import com.alibaba.aes.autolog.visual.TrackerPluginAdata;
import com.alibaba.aes.autolog.visual.ViewTreeStatusObservable;
import com.alibaba.aes.log.AESLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class AppStateManager implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppStateManager";

    /**
     * A weak reference, so the manager does not keep a finished activity alive;
     * getForegroundActivity may return null.
     */
    private WeakReference<Activity> mForeGroundActivity = new WeakReference<>(null);

    /**
     * -1 means not known. getCurrentRootWindowsHashCode fills it lazily, onActivityResumed sets
     * it, and creating or pausing a top-level activity resets it.
     */
    private int mCurrentRootWindowsHashCode = -1;
    private String mCurrentFragmentName = null;


    private AppStateManager() {
    }

    private static volatile AppStateManager mSingleton = null;

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static AppStateManager getInstance() {
        if (mSingleton == null) {
            synchronized (AppStateManager.class) {
                if (mSingleton == null) {
                    mSingleton = new AppStateManager();
                }
            }
        }
        return mSingleton;
    }

    /**
     * 获取前台Activity
     *
     * @return
     */
    public Activity getForegroundActivity() {
        return mForeGroundActivity.get();
    }

    private void setForegroundActivity(Activity activity) {
        mForeGroundActivity = new WeakReference<>(activity);
    }

    /**
     * getParentFragment is looked up reflectively, so any fragment class exposing it is accepted.
     * Only fragments without a parent update the name, so it stays the outermost fragment, and
     * objects lacking the method are skipped.
     */
    public void setFragmentScreenName(Object object, String fragmentName) {
        try {
            Method getParentFragmentMethod = object.getClass().getMethod("getParentFragment");
            if (getParentFragmentMethod != null) {
                Object parentFragment = getParentFragmentMethod.invoke(object);
                if (parentFragment == null) {
                    mCurrentFragmentName = fragmentName;
                    AESLog.i(TAG, "setFragmentScreenName | " + fragmentName + " is not nested fragment and set" );
                } else {
                    AESLog.i(TAG, "setFragmentScreenName | " + fragmentName + " is nested fragment and ignored" );
                }
            }
        } catch (Exception e) {

        }
    }

    public String getFragmentScreenName() {
        return mCurrentFragmentName;
    }

    /**
     * Computed only while the foreground window is active. Otherwise -1 is returned and the next
     * call tries again.
     */
    public int getCurrentRootWindowsHashCode() {
        if (mCurrentRootWindowsHashCode == -1) {
            if (mForeGroundActivity != null && mForeGroundActivity.get() != null) {
                Activity activity = mForeGroundActivity.get();
                if (activity != null) {
                    Window window = activity.getWindow();
                    if (window != null && window.isActive()) {
                        mCurrentRootWindowsHashCode = window.getDecorView().hashCode();
                    }
                }
            }
        }

        return mCurrentRootWindowsHashCode;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity.getClass() == AutoLogSettingsActivity.class || activity.getClass() == AutoLogHeatDetailActivity.class) {
            return;
        }
        setForegroundActivity(activity);
        // Child activities share their parent's window, so only a top-level activity invalidates
        // the cached hash. onActivityResumed sets it again.
        if (!activity.isChild()) {
            mCurrentRootWindowsHashCode = -1;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity.getClass() == AutoLogSettingsActivity.class || activity.getClass() == AutoLogHeatDetailActivity.class) {
            return;
        }
        // start debug mode window
        if (AES.isVisualizedAutoTrackEnabled()) {
            AesFloatView.get().attach(activity);
        }

        // heat map data
        if (AES.isHeatMapEnabled()) {
            // Heat-map data is collected on resume unless isSwitchPage reports true.
            if (!TrackerPluginAdata.getInstance().isSwitchPage()) {
                TrackerPluginAdata.getInstance().trackData(activity);
            }
        }

        // start hitting point and heat map when activity active
        if (AES.isHeatMapEnabled()) {
            DialogStatusObservable.getInstance().openHeatMap();
        }

        if (AES.isAutoLogAssist()) {
            AESAssistAutoLog.instance().add(activity);
        }

        // The foreground activity is updated after the float view, heat-map and assist steps.
        setForegroundActivity(activity);

        View currRootView = null;
        try {
            Window window = activity.getWindow();
            if (window != null) {
                currRootView = window.getDecorView();
            }

            // monitor view tree change
            if (currRootView != null && AES.isVisualizedAutoTrackEnabled()) {
                if (AES.isHeatMapEnabled() || AES.isHeatDetailEnabled()) {
                    monitorViewTreeChange(currRootView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setup rootWindowsHashCode
        if (!activity.isChild() && currRootView != null) {
            mCurrentRootWindowsHashCode = currRootView.hashCode();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity.getClass() == AutoLogSettingsActivity.class || activity.getClass() == AutoLogHeatDetailActivity.class) {
            return;
        }
    	if (AES.isAutoLogAssist()) {
    		AESAssistAutoLog.instance().remove(activity);
    	}

        if (AES.isVisualizedAutoTrackEnabled()) {
            Window window = activity.getWindow();
            // Listeners are removed only while the window is still active.
            if (window != null && window.isActive()) {
                unRegisterViewTreeChange(window.getDecorView());
            }
        }

        if (AES.isHeatMapEnabled()) {
            DialogStatusObservable.getInstance().stopHeatMap();
        }

        // clear rootWindowsHashCode
        if (!activity.isChild()) {
            mCurrentRootWindowsHashCode = -1;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity.getClass() == AutoLogSettingsActivity.class || activity.getClass() == AutoLogHeatDetailActivity.class) {
            return;
        }
        if (!AES.isVisualizedAutoTrackEnabled()) {
            return;
        }
        // Runs after the visualized-tracking check, so the float view is detached only when that
        // mode is on.
        AesFloatView.get().detach(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity.getClass() == AutoLogSettingsActivity.class || activity.getClass() == AutoLogHeatDetailActivity.class) {
            return;
        }
        // Clears per-window observer state for the destroyed activity and the ViewUtil caches.
        ViewTreeStatusObservable.getInstance().onDestroyWindow(activity);
        ViewUtil.clear();
    }

    private void unRegisterViewTreeChange(View rootView) {
        try {
            // The tag on the decor view marks whether the three listeners were added. This keeps
            // add and remove idempotent: resuming twice registers once, and pausing without a
            // registration does nothing.
            if (rootView.getTag(R.id.aes_tag_view_tree_observer_listeners) != null) {
                ViewTreeStatusObservable viewChangedListener = ViewTreeStatusObservable.getInstance();
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(viewChangedListener);
                rootView.getViewTreeObserver().removeOnGlobalFocusChangeListener(viewChangedListener);
                rootView.getViewTreeObserver().removeOnScrollChangedListener(viewChangedListener);
                rootView.setTag(R.id.aes_tag_view_tree_observer_listeners, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void monitorViewTreeChange(View rootView) {
        try {
            if (rootView.getTag(R.id.aes_tag_view_tree_observer_listeners) == null) {
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(ViewTreeStatusObservable.getInstance());
                rootView.getViewTreeObserver().addOnScrollChangedListener(ViewTreeStatusObservable.getInstance());
                rootView.getViewTreeObserver().addOnGlobalFocusChangeListener(ViewTreeStatusObservable.getInstance());
                rootView.setTag(R.id.aes_tag_view_tree_observer_listeners, Boolean.TRUE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * close visualized
     */
    public void closeVisualized() {
        // The switches are turned off before the teardown steps.
        AES.setVisualizedEnabled(false);
        AES.setHeatDetailEnabled(false);
        Activity activity = AppStateManager.getInstance().getForegroundActivity();
        // A finishing activity is skipped, so only a live foreground screen is torn down.
        if (activity != null && !activity.isFinishing()) {
            AesFloatView.get().detach(activity);
            try {
                Window window = activity.getWindow();
                View currRootView = null;
                if (window != null) {
                    currRootView = window.getDecorView();
                }
                if (currRootView != null) {
                    unRegisterViewTreeChange(currRootView);
                    ViewTreeStatusObservable.getInstance().onDestroyWindow(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DialogStatusObservable.getInstance().closeHeatMap();
        }
    }

    /**
     * open heat map
     */
    public void openHeatMap() {
        AES.setHeatMapEnabled(true);
        Activity activity = AppStateManager.getInstance().getForegroundActivity();
        if (activity != null && !activity.isFinishing()) {
            TrackerPluginAdata.getInstance().trackData(activity);
        }
    }

    /**
     * close heat map
     */
    public void closeHeatMap() {
        // If heat detail is still on, openHeatDetail calls openHeatMap, which turns the heat map
        // switch back on. Only with heat detail off is the foreground root view's listener set
        // removed.
        AES.setHeatMapEnabled(false);
        ViewTreeStatusObservable.getInstance().onDestroyAllWindow();
        DialogStatusObservable.getInstance().closeHeatMap();
        if (AES.isHeatDetailEnabled()) {
            openHeatDetail();
        } else {
            Activity activity = AppStateManager.getInstance().getForegroundActivity();
            if (activity != null && !activity.isFinishing()) {
                try {
                    Window window = activity.getWindow();
                    View currRootView = null;
                    if (window != null) {
                        currRootView = window.getDecorView();
                    }
                    if (currRootView != null) {
                        unRegisterViewTreeChange(currRootView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * open heat detail
     */
    public void openHeatDetail() {
        AES.setHeatDetailEnabled(true);
        // All window state is dropped before openHeatMap collects data again for the foreground
        // activity.
        ViewTreeStatusObservable.getInstance().onDestroyAllWindow();
        openHeatMap();
    }

    /**
     * close heat detail
     */
    public void closeHeatDetail() {
        AES.setHeatDetailEnabled(false);
        ViewTreeStatusObservable.getInstance().onDestroyAllWindow();
        // With the heat map still on, it is reopened for the foreground activity. Otherwise
        // closeHeatMap runs and, since heat detail is now off, it removes the view-tree listeners.
        if (AES.isHeatMapEnabled()) {
            openHeatMap();
        } else {
            closeHeatMap();
        }
    }
}
