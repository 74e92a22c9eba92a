/*
 * Keeps one process-wide default-network callback, installed on the first register call, and
 * passes each event on the main thread to the listeners of the registered NetworkStateNotify
 * objects. Availability calls onAvailable, loss calls onLost and then reports NETWORK_NONE, and a
 * capability change reports the type derived from the new capabilities. Unregistering only removes
 * a notify from the set; the system callback stays installed.
 */
package com.aliyun.tongyi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.aliyun.tongyi.kit.AppContext;
import com.aliyun.tongyi.kit.utils.TLogger;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The app's one watch on the default network: a change goes, on the main thread, to the listener
 * of each registered NetworkStateNotify.
 */
public final class NetworkStateManager {
    private static final NetworkStateManager INSTANCE = new NetworkStateManager();

    /**
     * Copy-on-write, so the callbacks can iterate while register or unregister run on other
     * threads; a notify added twice is held once.
     */
    private final Set<NetworkStateNotify> notifies = new CopyOnWriteArraySet<>();
    /**
     * Read and set only inside the synchronized watch(), so concurrent first registrations install
     * just one system callback.
     */
    private boolean watching;

    public static NetworkStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Logs whether a network that claims internet access has been validated by the system, i.e.
     * really reaches it (a captive portal or a dead uplink is not).
     */
    public static void detectNetworkRealState(NetworkCapabilities caps) {
        if (caps == null) {
            return;
        }
        boolean internet = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        boolean validated = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        TLogger.debug("NetworkStateManager", "internet=" + internet + " validated=" + validated);
    }

    /** The current network's name for pages: "wifi", "wwan" or "none". */
    public static String getNetworkStateV2(Context context, NetworkCapabilities caps) {
        // Delegates to NetworkStateNotify, which derives the name from the given capabilities.
        return NetworkStateNotify.getNetworkTypeName(context, caps);
    }

    public void register(NetworkStateNotify notify) {
        notifies.add(notify);
        watch();
    }

    public void unregister(NetworkStateNotify notify) {
        notifies.remove(notify);
    }

    private synchronized void watch() {
        if (watching) {
            return;
        }
        watching = true;
        Context context = AppContext.get();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The main-looper Handler makes every callback below run on the main thread.
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                for (NetworkStateNotify notify : notifies) {
                    // The listener is read at each event, so a notify whose listener is null is
                    // skipped, and one whose listener was replaced reaches the new one.
                    NetworkStateNotify.NetworkStateListener listener = notify.listener;
                    if (listener != null) {
                        listener.onAvailable();
                    }
                }
            }

            @Override
            public void onLost(@NonNull Network network) {
                for (NetworkStateNotify notify : notifies) {
                    NetworkStateNotify.NetworkStateListener listener = notify.listener;
                    if (listener != null) {
                        listener.onLost();
                        // A loss also reports NETWORK_NONE, so listeners that only track the type
                        // see the drop.
                        listener.notifyNetwork(NetworkStateNotify.NETWORK_NONE);
                    }
                }
            }

            @Override
            public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities caps) {
                // The type is computed once per change and passed to all listeners.
                int type = NetworkStateNotify.getNetworkType(context, caps);
                for (NetworkStateNotify notify : notifies) {
                    NetworkStateNotify.NetworkStateListener listener = notify.listener;
                    if (listener != null) {
                        listener.notifyNetwork(type);
                    }
                }
            }
        }, new Handler(Looper.getMainLooper()));
    }
}
