/*
 * Keeps the activity, window manager and window stack manager given at construction, unchanged
 * afterwards, and hands them to the controllers.
 */
package com.alrivik.ui.base.environment;

import android.app.Activity;
import android.content.Context;

import com.alrivik.ui.base.environment.stackmanager.IWindowStackManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;

/**
 * What the controllers share: the browser's activity, its window manager and its window stacks.
 */
public class Environment {
    private final Activity mActivity;
    private final AbsWindowManager mWindowManager;
    private final IWindowStackManager mWindowStackManager;

    public Environment(Activity activity, AbsWindowManager windowManager, IWindowStackManager windowStackManager) {
        mActivity = activity;
        mWindowManager = windowManager;
        mWindowStackManager = windowStackManager;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * The context is the activity itself, not the application's context, so it lives only as long
     * as the activity.
     */
    public Context getContext() {
        return mActivity;
    }

    public AbsWindowManager getWindowManager() {
        return mWindowManager;
    }

    public IWindowStackManager getWindowStackManager() {
        return mWindowStackManager;
    }
}
