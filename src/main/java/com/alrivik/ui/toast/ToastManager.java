package com.alrivik.ui.toast;

import android.app.Activity;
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
        runOnMain(() -> {
            Activity activity = ContextManager.getTopActivity();
            ViewGroup content = activity == null ? null : activity.findViewById(android.R.id.content);
            if (content == null) {
                showCommonToast(text, duration);
                return;
            }
            dismissNow();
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
            mHandler.postDelayed(mHideViewToast, duration > 1 ? duration : CLICKABLE_DEFAULT_MS);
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
        mViewToast = null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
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
