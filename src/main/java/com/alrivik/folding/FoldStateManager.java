/*
 * Turns configuration changes into fold and unfold events: a screen at least 600dp wide counts as
 * unfolded, a narrower one as folded. The first addCallback that finds an application context
 * reads the current state and registers this object for configuration changes. Each later change
 * that crosses the width threshold records the new state and passes it to every callback outside
 * the lock; a change that keeps the state sends nothing.
 */
package com.alrivik.folding;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import com.ucweb.common.util.ContextManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the fold state of the screen: unfolded when the screen is at least 600dp wide, folded
 * otherwise. Each configuration change that moves the screen across that width tells the
 * callbacks the new state.
 */
public class FoldStateManager implements ComponentCallbacks {

    public static final int STATE_FOLDED = 0;
    public static final int STATE_UNFOLDED = 1;

    private static final int UNFOLDED_MIN_WIDTH_DP = 600;

    private static final FoldStateManager INSTANCE = new FoldStateManager();

    private final List<FoldStateChangeCallback> mCallbacks = new ArrayList<>();
    /**
     * Stays -1 until registration reads the real state, so it matches neither constant before
     * then.
     */
    private int mState = -1;
    private boolean mRegistered;

    public static FoldStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addCallback(FoldStateChangeCallback callback) {
        if (callback == null || mCallbacks.contains(callback)) {
            return;
        }
        mCallbacks.add(callback);
        Context context = ContextManager.getApplicationContext();
        // Registration happens once and is not undone when callbacks are removed. If there is no
        // context yet, a later addCallback tries again.
        if (!mRegistered && context != null) {
            mRegistered = true;
            mState = stateOf(context.getResources().getConfiguration());
            context.registerComponentCallbacks(this);
        }
    }

    public synchronized void removeCallback(FoldStateChangeCallback callback) {
        mCallbacks.remove(callback);
    }

    private static int stateOf(Configuration configuration) {
        return configuration.screenWidthDp >= UNFOLDED_MIN_WIDTH_DP ? STATE_UNFOLDED : STATE_FOLDED;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int state = stateOf(newConfig);
        List<FoldStateChangeCallback> callbacks;
        synchronized (this) {
            if (state == mState) {
                return;
            }
            mState = state;
            // The callbacks are copied under the lock and called outside it, so a callback may add
            // or remove callbacks from inside onFoldStateChanged.
            callbacks = new ArrayList<>(mCallbacks);
        }
        for (FoldStateChangeCallback callback : callbacks) {
            callback.onFoldStateChanged(state);
        }
    }

    @Override
    public void onLowMemory() {
    }

    /** The name some callers use for removeCallback. */
    public void unregisterCallback(FoldStateChangeCallback callback) {
        removeCallback(callback);
    }
}
