/*
 * Classifies the active network as Wi-Fi, mobile or none, as int codes or matching strings, and
 * lets an instance register itself with NetworkStateManager to receive changes through its
 * listener. startListening stores the listener before registering, and stopListening unregisters
 * the same instance.
 */
package com.aliyun.tongyi.utils;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.annotation.RequiresPermission;

/**
 * 网络状态通知监听类
 */
public class NetworkStateNotify {
    // 网络连接类型，非联网
    public static final int NETWORK_NONE = -1;
    // 网络连接类型，Wifi联网
    public static final int NETWORK_WIFI = 0;
    // 网络连接类型，移动网络联网
    public static final int NETWORK_MOBILE = 1;
    // 网络连接类型，已联网（Wifi连接或者移动网络连接）
    public static final int NETWORK_CONNECTION = 2;

    // 网络连接类型字符串
    // 网络连接类型，非联网
    public static final String STRING_NETWORK_NONE = "none";
    // 网络连接类型，Wifi联网
    public static final String STRING_NETWORK_WIFI = "wifi";
    // 网络连接类型，移动网络联网
    public static final String STRING_NETWORK_WWAN = "wwan";

    /**
     * 网络状态监听器
     */
    public interface NetworkStateListener {
        void onAvailable();

        void onLost();
        void notifyNetwork(int status);
    }

    /**
     * Package-private and set by startListening; stopListening does not clear it.
     */
    NetworkStateListener listener;

    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    public static int getNetworkType(Context context, NetworkCapabilities nc) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivityManager.getActiveNetwork();

        if (null == network) {
            return NetworkStateNotify.NETWORK_NONE;
        }
        if (null == nc) {
            nc = connectivityManager.getNetworkCapabilities(network);
        }
        if (null == nc) {
            return NetworkStateNotify.NETWORK_NONE;
        }

        // Wi-Fi is checked first, so a network with both Wi-Fi and cellular transports reports
        // NETWORK_WIFI; other transports such as Ethernet give NETWORK_NONE.
        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetworkStateNotify.NETWORK_WIFI;
        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetworkStateNotify.NETWORK_MOBILE;
        } else {
            return NetworkStateNotify.NETWORK_NONE;
        }
    }

    public static String getNetworkTypeName(Context context, NetworkCapabilities nc) {
        // Starts as "none" so NETWORK_NONE, and any code without a case, maps to that string;
        // NETWORK_MOBILE maps to "wwan".
        String networkName = "none";
        int network = NetworkStateNotify.getNetworkType(context, nc);
        switch (network) {
            case NetworkStateNotify.NETWORK_WIFI:
                networkName = NetworkStateNotify.STRING_NETWORK_WIFI;
                break;
            case NetworkStateNotify.NETWORK_MOBILE:
                networkName = NetworkStateNotify.STRING_NETWORK_WWAN;
                break;
        }
        return networkName;
    }

    /** getNetworkType under the name its callers use. */
    public static int getNetworkState(Context context, NetworkCapabilities nc) {
        return getNetworkType(context, nc);
    }

    /** getNetworkTypeName under the name its callers use. */
    public static String getNetworkStateString(Context context, NetworkCapabilities nc) {
        return getNetworkTypeName(context, nc);
    }

    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    public void startListening(Context context, NetworkStateListener listener) {
        // A second call replaces the listener before registering again.
        this.listener = listener;

        NetworkStateManager.getInstance().register(this);
    }

    public void stopListening(Context context) {
        NetworkStateManager.getInstance().unregister(this);
    }
}
