/*
 * Holds a window's life listeners for its owner, which calls the four onWindow methods as the
 * window changes; null listeners are ignored and a listener is kept at most once.
 */
package com.alrivik.base.presenter;

import java.util.ArrayList;
import java.util.List;

/** Tells each registered listener, in the order registered, of the window's life; release drops them all. */
public class PelteZaOwnerHelper implements IPelteZaOwner {
    private final List<IPelteZaListener> mListeners = new ArrayList<>();

    @Override
    public void registerPelteZaListener(IPelteZaListener listener) {
        // Membership is by equals, so registering the same listener again leaves one entry, and it
        // gets one call per event.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void unregisterPelteZaListener(IPelteZaListener listener) {
        // A listener that was never registered, or null, leaves the list unchanged.
        mListeners.remove(listener);
    }

    public void onWindowCreate() {
        // Loops over a copy, so a listener may unregister itself or others inside its callback
        // without a ConcurrentModificationException; the change applies from the next event.
        for (IPelteZaListener listener : new ArrayList<>(mListeners)) {
            listener.onWindowCreate();
        }
    }

    public void onWindowActive() {
        for (IPelteZaListener listener : new ArrayList<>(mListeners)) {
            listener.onWindowActive();
        }
    }

    public void onWindowInactive() {
        for (IPelteZaListener listener : new ArrayList<>(mListeners)) {
            listener.onWindowInactive();
        }
    }

    public void onWindowDestroy() {
        for (IPelteZaListener listener : new ArrayList<>(mListeners)) {
            listener.onWindowDestroy();
        }
    }

    public void release() {
        mListeners.clear();
    }
}
