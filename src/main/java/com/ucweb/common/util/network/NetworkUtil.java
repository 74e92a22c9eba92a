/*
 * Reads the active network's capabilities from the connectivity service through the application
 * context and maps its transport to one of the four type numbers. Every query funnels through
 * getCurrentNetworkType, so "connected" means any type but none, and no result is cached.
 * openWifiSettings opens the system Wi-Fi settings screen.
 */
package com.ucweb.common.util.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;

import com.ucweb.common.util.ContextManager;

/**
 * The active network, as the connectivity service tells it. Network types are numbered as the
 * callers read them: {@link #TYPE_NONE} 0, {@link #TYPE_WIFI} 5, {@link #TYPE_MOBILE} 6 (a cellular
 * network; its generation needs the phone permission, which the app doesn't hold) and
 * {@link #TYPE_OTHER} 1 (ethernet, VPN ...).
 */
public class NetworkUtil {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_OTHER = 1;
    public static final int TYPE_WIFI = 5;
    public static final int TYPE_MOBILE = 6;

    /**
     * Null when there is no application context, no connectivity service or no active network;
     * getCurrentNetworkType turns that null into TYPE_NONE.
     */
    private static NetworkCapabilities capabilities() {
        Context context = ContextManager.getApplicationContext();
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || cm.getActiveNetwork() == null) {
            return null;
        }
        return cm.getNetworkCapabilities(cm.getActiveNetwork());
    }

    public static int getCurrentNetworkType() {
        NetworkCapabilities caps = capabilities();
        if (caps == null) {
            return TYPE_NONE;
        }
        // Wi-Fi is tested before cellular, so a network that reports both transports counts as
        // Wi-Fi (5), not mobile (6).
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return TYPE_WIFI;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return TYPE_MOBILE;
        }
        // An active network with neither transport still counts as connected.
        return TYPE_OTHER;
    }

    public static int getNetworkType() {
        return getCurrentNetworkType();
    }

    public static boolean isNetworkConnected() {
        return getCurrentNetworkType() != TYPE_NONE;
    }

    public static boolean isConnected() {
        return isNetworkConnected();
    }

    public static boolean isNetworkActive() {
        return isNetworkConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public static boolean isWifi() {
        return getCurrentNetworkType() == TYPE_WIFI;
    }

    public static boolean isMobileNetwork() {
        return getCurrentNetworkType() == TYPE_MOBILE;
    }

    public static void openWifiSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Without an Activity there is no task for the settings screen to join, so it must start
        // in a new task; Android refuses startActivity from such a context without this flag.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
