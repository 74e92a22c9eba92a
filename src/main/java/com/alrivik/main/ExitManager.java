package com.alrivik.main;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.alrivik.ui.toast.ToastManager;
import com.bririlin.browser.R;

/**
 * Leaving the browser from its first window: a back press asks to press again, and a second one
 * within two seconds closes the activity.
 */
public class ExitManager {
    /** How long a first back press waits for the second. */
    static final long CONFIRM_WINDOW_MS = 2000;

    private static final ExitManager INSTANCE = new ExitManager();

    private long mLastBackTime;

    public static ExitManager getInstance() {
        return INSTANCE;
    }

    public void handleBackKey(Activity activity, KeyEvent event) {
        long now = SystemClock.uptimeMillis();
        if (mLastBackTime > 0 && now - mLastBackTime <= CONFIRM_WINDOW_MS) {
            mLastBackTime = 0;
            exit(activity);
        } else {
            mLastBackTime = now;
            ToastManager.getInstance().showToast(R.string.tip_close_application, 0);
        }
    }

    public void exit(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
