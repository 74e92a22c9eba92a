package com.ucweb.common.util.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;

import com.ucweb.common.util.ContextManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's ids, addresses and memory. The hardware ids that Android keeps from apps (IMEI, MAC
 * address) answer "".
 */
public class HardwareUtil {
    /** The display's size in pixels, which the app's window fills (the airship window sizes itself by them). */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int windowWidth = screenWidth;
    public static int windowHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    private static Context context() {
        return ContextManager.getApplicationContext();
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public static String getDeviceId() {
        return getAndroidId();
    }

    public static String getImei() {
        return "";
    }

    public static String getMacAddress() {
        return "";
    }

    /** The first IPv4 address of an interface that is up and not the loopback; "" when none. */
    public static String getIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // No interface list: no address to give.
        }
        return "";
    }

    public static String getLocalIpAddress() {
        return getIpAddress();
    }

    /** The heap that this app may use, in MB. */
    public static int getMemoryLimitMb() {
        return ((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    }

    /** The device's memory, in bytes. */
    public static long getTotalMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        if (activity != null) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }

    public static boolean isHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            return "harmony".equalsIgnoreCase(String.valueOf(buildEx.getMethod("getOsBrand").invoke(null)));
        } catch (Exception e) {
            return false;
        }
    }
}
