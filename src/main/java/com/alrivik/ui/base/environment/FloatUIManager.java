package com.alrivik.ui.base.environment;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps who wants to hear when a floating UI (a panel over the windows) shows or hides.
 */
public class FloatUIManager {
    public interface Listener {
        void onFloatUIStateChanged(boolean show);
    }

    private static final FloatUIManager INSTANCE = new FloatUIManager();

    private final List<Listener> mListeners = new ArrayList<>();

    public static FloatUIManager getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }
}
