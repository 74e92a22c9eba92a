/*
 * The first listener registers a receiver for the connectivity broadcast on the application
 * context and records the current type; removing the last listener unregisters it. Each broadcast
 * re-reads the type through NetworkUtil and calls the listeners only when it differs from the
 * recorded one, so repeated broadcasts for the same network are silent.
 */
package com.ucweb.common.util.networkstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.network.NetworkUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners, on the main thread, when the network connects or drops or changes type.
 * It listens to the system's connectivity broadcast while it has listeners.
 */
public class NetworkStateModel {
    public interface NetworkStateChangedListener {
        /** {@code isNetStateTuned}: still connected, over another type of network. */
        void onNetStateChanged(boolean isConnected, boolean isNetStateTuned);
    }

    private static final NetworkStateModel INSTANCE = new NetworkStateModel();

    /**
     * Copy-on-write lets onConnectivityChanged loop over the listeners without the lock while add
     * and remove change the list.
     */
    private final List<NetworkStateChangedListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Meaningful only while the receiver is registered; it is re-read at each new registration, so
     * a stale value from earlier never leaks into a change.
     */
    private int mLastType = -1;
    private BroadcastReceiver mReceiver;

    public static NetworkStateModel getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(NetworkStateChangedListener listener) {
        // A null or already added listener is ignored, so each listener hears a change once.
        if (listener == null || mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        if (mReceiver == null) {
            mLastType = NetworkUtil.getCurrentNetworkType();
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onConnectivityChanged();
                }
            };
            ContextManager.getApplicationContext().registerReceiver(mReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void addNetworkStateListener(NetworkStateChangedListener listener) {
        addListener(listener);
    }

    public synchronized void removeListener(NetworkStateChangedListener listener) {
        mListeners.remove(listener);
        // A removal with the receiver already gone, or with listeners left, changes nothing else.
        if (mListeners.isEmpty() && mReceiver != null) {
            ContextManager.getApplicationContext().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    private void onConnectivityChanged() {
        int type = NetworkUtil.getCurrentNetworkType();
        if (type == mLastType) {
            return;
        }
        boolean connected = type != NetworkUtil.TYPE_NONE;
        // From Wi-Fi (5) to mobile (6): connected and tuned. From none (0) to Wi-Fi: connected,
        // not tuned. From Wi-Fi to none: neither.
        boolean tuned = connected && mLastType != NetworkUtil.TYPE_NONE;
        mLastType = type;
        for (NetworkStateChangedListener listener : mListeners) {
            listener.onNetStateChanged(connected, tuned);
        }
    }

    /** Adds the listener; with notifyNow it also hears at once whether the network is connected now. */
    public void addListener(NetworkStateChangedListener listener, boolean notifyNow) {
        addListener(listener);
        // Runs even when the listener was already added, and always reports tuned as false.
        if (notifyNow && listener != null) {
            listener.onNetStateChanged(NetworkUtil.getCurrentNetworkType() != NetworkUtil.TYPE_NONE, false);
        }
    }
}
