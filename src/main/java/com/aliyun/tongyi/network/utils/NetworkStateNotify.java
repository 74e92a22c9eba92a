package com.aliyun.tongyi.network.utils;

import android.content.Context;
import android.net.NetworkCapabilities;

/**
 * The network state notifier under the names the screens call: the current state and a
 * register/unregister pair, handing on to com.aliyun.tongyi.utils.NetworkStateNotify.
 */
public class NetworkStateNotify extends com.aliyun.tongyi.utils.NetworkStateNotify {

    public interface NetworkStateListener extends com.aliyun.tongyi.utils.NetworkStateNotify.NetworkStateListener {
    }

    public static int getNetworkState(Context context, NetworkCapabilities nc) {
        return getNetworkType(context, nc);
    }

    public void registerNotify(Context context, NetworkStateListener listener) {
        startListening(context, listener);
    }

    public void unregisterNotify(Context context) {
        stopListening(context);
    }
}
