package com.alrivik.ui.toast;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;

/**
 * The browser's toasts, one at a time: a new one replaces the one shown. Text toasts are the
 * system's; a clickable toast, whose action the user taps, stands over the bottom of the activity
 * on top for its duration. A duration is Toast.LENGTH_SHORT (0), Toast.LENGTH_LONG (1) or, above
 * that, milliseconds.
 */
public class ToastManager {
    private static final int CLICKABLE_DEFAULT_MS = 3000;
    private static final ToastManager sInstance = new ToastManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mHideViewToast = this::removeViewToast;
    private Toast mToast;
    private View mViewToast;
    private ToastLifeCycleCallback mViewToastCallback;
    private boolean mWatchingActivities;

    public static ToastManager getInstance() {
        return sInstance;
    }

    public void showToast(String text, int duration) {
        showCommonToast(text, duration);
    }

    public void showToast(int resId, int duration) {
        showCommonToast(ResHelper.getString(resId), duration);
    }

    /** withIcon: the toast would carry the app's icon; it has no art of its own here, so it shows the text. */
    public void showToast(String text, boolean withIcon, int duration) {
        showCommonToast(text, duration);
    }

    public void showLoadingToast(String text, int duration) {
        showCommonToast(text, duration);
    }

    public void showCommonToast(final String text, final int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        runOnMain(() -> {
            dismissNow();
            mToast = Toast.makeText(ContextManager.getApplicationContext(), text,
                    duration == Toast.LENGTH_LONG || duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            mToast.show();
        });
    }

    /**
     * text with a tappable action beside it; a tap on the action hides the toast and hands the
     * tap to listener. Without an activity on top it is a plain text toast.
     */
    public void showClickableToast(final String text, final String action, final int duration,
                                   final View.OnClickListener listener) {
        showViewToast(text, action, duration, listener, null);
    }

    /**
     * A clickable toast with its title and, below it, its subtitle; icon names the toast's picture
     * among the app's assets, which this build has no art for, so the text shows alone.
     */
    public void showClickableToast(String icon, String title, String subTitle, String action, int duration,
                                   final View.OnClickListener listener) {
        showClickableToast(TextUtils.isEmpty(subTitle) ? title : title + "\n" + subTitle, action, duration, listener);
    }

    /**
     * A plugin's loading toast: text with a cancel action (onCancel takes its tap), shown for
     * duration ms or until finishPluginLoadingToast; callback is told when it shows and goes, and,
     * an IWindowStateCallBack, when the activity under it pauses.
     */
    public void showPluginLoadingToast(String text, int duration, View.OnClickListener onCancel,
                                       ToastLifeCycleCallback callback) {
        showViewToast(text, ResHelper.getString(com.bririlin.browser.R.string.toast_loading_cancel),
                duration, onCancel, callback);
    }

    /** Hides the plugin's loading toast, the work done (success) or failed. */
    public void finishPluginLoadingToast(boolean success) {
        runOnMain(this::removeViewToast);
    }

    /** Draws the toast's background at the night (true) or day level. */
    public void updateToastIconLevel(boolean isNight) {
        runOnMain(() -> {
            if (mViewToast != null && mViewToast.getBackground() != null) {
                mViewToast.getBackground().setLevel(isNight ? 1 : 0);
            }
        });
    }

    private void showViewToast(final String text, final String action, final int duration,
                               final View.OnClickListener listener, final ToastLifeCycleCallback callback) {
        runOnMain(() -> {
            Activity activity = ContextManager.getTopActivity();
            ViewGroup content = activity == null ? null : activity.findViewById(android.R.id.content);
            if (content == null) {
                showCommonToast(text, duration);
                return;
            }
            dismissNow();
            watchActivities(activity);
            View view = ClickableToast.buildClickToastView(activity, text, action, v -> {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            params.bottomMargin = ResHelper.dpToPxI(80f);
            content.addView(view, params);
            mViewToast = view;
            mViewToastCallback = callback;
            mHandler.postDelayed(mHideViewToast, duration > 1 ? duration : CLICKABLE_DEFAULT_MS);
            if (callback != null) {
                callback.onShow();
            }
        });
    }

    /** Tells a shown toast's IWindowStateCallBack when the activity under it pauses. */
    private void watchActivities(Activity activity) {
        if (mWatchingActivities) {
            return;
        }
        mWatchingActivities = true;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(Activity paused) {
                if (mViewToast != null && mViewToast.getContext() == paused
                        && mViewToastCallback instanceof IWindowStateCallBack) {
                    ((IWindowStateCallBack) mViewToastCallback).onWindowShortTimePaused();
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
    }

    /** Hides the toast shown, if any. */
    public void dismiss() {
        runOnMain(this::dismissNow);
    }

    private void dismissNow() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        removeViewToast();
    }

    private void removeViewToast() {
        mHandler.removeCallbacks(mHideViewToast);
        View view = mViewToast;
        ToastLifeCycleCallback callback = mViewToastCallback;
        mViewToast = null;
        mViewToastCallback = null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view != null && callback != null) {
            callback.onDismiss();
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
