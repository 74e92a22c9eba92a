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

    // the players that float (little window, audio) register here
    private final List<Object> mOwners = new ArrayList<>();

    /** A player that may float is registered. */
    public void register(Object owner) {
        if (owner != null && !mOwners.contains(owner)) {
            mOwners.add(owner);
        }
    }

    public void unregister(Object owner) {
        mOwners.remove(owner);
        mListeners.remove(owner);
    }

    /** The floating UI of this owner goes: it is no longer registered. */
    public void dismiss(Object owner) {
        unregister(owner);
    }

    public void remove(Object owner) {
        unregister(owner);
    }
}
