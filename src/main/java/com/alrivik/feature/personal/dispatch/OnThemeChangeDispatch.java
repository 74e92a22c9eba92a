package com.alrivik.feature.personal.dispatch;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the personal centre's open dialogs that the theme changed (the personal controller hears
 * it), so that each redraws in the new theme; a dialog registers while it is shown.
 */
public class OnThemeChangeDispatch {

    public interface OnThemeChangeListener {
        void onThemeChange();
    }

    private static final OnThemeChangeDispatch INSTANCE = new OnThemeChangeDispatch();
    private final List<OnThemeChangeListener> mListeners = new ArrayList<>();

    public static OnThemeChangeDispatch getInstance() {
        return INSTANCE;
    }

    public synchronized void register(OnThemeChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void unregister(OnThemeChangeListener listener) {
        mListeners.remove(listener);
    }

    public void dispatchThemeChange() {
        List<OnThemeChangeListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(mListeners);
        }
        for (OnThemeChangeListener listener : listeners) {
            listener.onThemeChange();
        }
    }
}
