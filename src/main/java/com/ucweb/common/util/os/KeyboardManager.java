package com.ucweb.common.util.os;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

import com.ucweb.common.util.ContextManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the soft keyboard shows on the activity on top: after {@link #init()} it watches that
 * window's layout and tells its listeners each time the keyboard shows or hides.
 */
public enum KeyboardManager {
    INSTANCE;

    public static final int STATUS_HIDDEN = 1;
    public static final int STATUS_SHOWN = 2;

    private final List<KeyboardListener> mListeners = new CopyOnWriteArrayList<>();
    private View mWatched;
    private int mStatus = STATUS_HIDDEN;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = () -> {
        int status = imeVisible() ? STATUS_SHOWN : STATUS_HIDDEN;
        if (status != mStatus) {
            mStatus = status;
            for (KeyboardListener listener : mListeners) {
                listener.onKeyboardStatusChanged(status);
            }
        }
    };

    /** Watches the window of the activity on top (again, when another is on top now). */
    public void init() {
        Activity activity = ContextManager.getTopActivity();
        View decor = activity == null ? null : activity.getWindow().getDecorView();
        if (decor == null || decor == mWatched) {
            return;
        }
        if (mWatched != null) {
            mWatched.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        }
        mWatched = decor;
        mStatus = imeVisible() ? STATUS_SHOWN : STATUS_HIDDEN;
        decor.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    private boolean imeVisible() {
        WindowInsets insets = mWatched == null ? null : mWatched.getRootWindowInsets();
        if (insets == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return insets.isVisible(WindowInsets.Type.ime());
        }
        return insets.getSystemWindowInsetBottom() > insets.getStableInsetBottom();
    }

    public boolean isKeyboardShowing() {
        return mStatus == STATUS_SHOWN;
    }

    /**
     * Text was typed, so a keyboard is up even where it did not resize the window (a hardware or
     * floating one): the status becomes shown and the listeners hear of the change.
     */
    public void onTextInput() {
        if (mStatus != STATUS_SHOWN) {
            mStatus = STATUS_SHOWN;
            for (KeyboardListener listener : mListeners) {
                listener.onKeyboardStatusChanged(STATUS_SHOWN);
            }
        }
    }

    public boolean isKeyboardHidden() {
        return mStatus == STATUS_HIDDEN;
    }

    public void addListener(KeyboardListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(KeyboardListener listener) {
        mListeners.remove(listener);
    }
}
