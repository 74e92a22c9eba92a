package com.uc.compass.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresApi;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This class provides methods to check network type and name
 */
public class CompassNetworkUtils {

    /**
     * Returned when no active or connected network is found, including a null context and any
     * failure while querying.
     */
    public static final int NETWORK_CLASS_NO_NETWORK = -1;

    /** Unknown network class. */
    public static final int NETWORK_CLASS_UNKNOWN = 0;

    /** 2G network.
    <p>
    Contains {@link TelephonyManager#NETWORK_TYPE_CDMA
    }, {@link TelephonyManager#NETWORK_TYPE_IDEN
    }, and {@link #NETWORK_TYPE_GSM
    }</p>
     */
    public static final int NETWORK_CLASS_2G = 1;

    /** 2.5G network.
    <p>
    Contains {@link TelephonyManager#NETWORK_TYPE_GPRS
    }</p>
     */
    public static final int NETWORK_CLASS_2_5G = 2;

    /** 2.75G network.
    <p>
    Contains {@link TelephonyManager#NETWORK_TYPE_EDGE
    } and {@link TelephonyManager#NETWORK_TYPE_1xRTT
    }</p>
     */
    public static final int NETWORK_CLASS_2_75G = 3;

    /** 3G network. */
    public static final int NETWORK_CLASS_3G = 4;

    /** Wifi network. */
    public static final int NETWORK_CLASS_WIFI = 5;

    /** 4G network.
    <p>Contains {@link
    #NETWORK_TYPE_LTE
    }, {@link
    #NETWORK_TYPE_IWLAN
    } and {@link
    #NETWORK_TYPE_LTE_CA
    }.</p>*/
    public static final int NETWORK_CLASS_4G = 6;
    /**
     * 5G network. Contains {@link #NETWORK_TYPE_NR}.
     */
    public static final int NETWORK_CLASS_5G = 7;

    public static final String NETWORK_CLASS_NAME_NO_NETWORK = "no_network";
    public static final String NETWORK_CLASS_NAME_2G = "2g";
    public static final String NETWORK_CLASS_NAME_2_5G = "2.5g";
    public static final String NETWORK_CLASS_NAME_2_75G = "2.75g";
    public static final String NETWORK_CLASS_NAME_3G = "3g";
    public static final String NETWORK_CLASS_NAME_WIFI = "wifi";
    public static final String NETWORK_CLASS_NAME_4G = "4g";
    public static final String NETWORK_CLASS_NAME_5G = "5g";

    public static final String NETWORK_CLASS_NAME_UNKNOWN = "unknown";
    /**
     * Prefix for raw subtypes that are not classified, e.g. subtype 21 becomes "unknown21".
     */
    public static final String NETWORK_CLASS_NAME_UNKNOWN_PREFIX = "unknown";

    /**
     * Mobile network subtypes as reported by NetworkInfo#getSubtype().
     */
    private static final int NETWORK_TYPE_EVDO_B = 0x0c;
    /**
     * These are literal subtype numbers and must stay equal to the TelephonyManager values, e.g.
     * 0x0d is 13 for LTE and 0x13 is 19 for LTE_CA.
     */
    private static final int NETWORK_TYPE_LTE = 0x0d;
    private static final int NETWORK_TYPE_EHRPD = 0x0e;
    private static final int NETWORK_TYPE_HSPAP = 0x0f;
    private static final int NETWORK_TYPE_GSM = 0x10;
    private static final int NETWORK_TYPE_TD_SCDMA = 0x11;
    private static final int NETWORK_TYPE_IWLAN = 0x12;
    public static final int NETWORK_TYPE_LTE_CA = 0x13;

    /**
     * Written in decimal while the others are hex; 20 is 0x14, the subtype that follows LTE_CA.
     */
    public static final  int NETWORK_TYPE_NR = 20;

    static {
        ReportUtil.addClassCallTime(365740873);
    }

    /**
     * Check is network connected.
     *
     * @param context Application context.
     * @return True if network connected.
     */
    public static boolean isNetworkConnected(Context context) {
        // getActiveNetworkInfo returns only a connected network, or one whose isConnected check
        // threw, so a non-null result is treated as connected.
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null) {
            return false;
        }
        return true;
    }

    /**
     * Getting active network info.
     *
     * @param context Application context.
     * @return Network info.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return null;
            }
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                // If isConnected throws, the active info is still returned and counted as
                // connected.
                try {
                    if (networkInfo.isConnected()) {
                        return networkInfo;
                    }
                } catch (Throwable e) {
                    return networkInfo;
                }
            }
            // Fallback when the active network is missing or not connected: the first connected
            // entry, in the order the platform returns them.
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    if (infos[i] == null) {
                        continue;
                    }
                    if (infos[i].isConnected()) {
                        return infos[i];
                    }
                }
            }
        } catch (Throwable e) {
        }
        // Any exception in the lookup, such as a SecurityException when ACCESS_NETWORK_STATE is
        // missing, makes the result "no network".
        return null;
    }

    /**
     * @param networkInfo NetworkInfo
     * @return network class NETWORK_CLASS_xx.
     * @link #NETWORK_CLASS_NO_NETWORK
     * @link #NETWORK_CLASS_UNKNOWN
     * @link #NETWORK_CLASS_2G
     * @link #NETWORK_CLASS_2_5G
     * @link #NETWORK_CLASS_2_75G
     * @link #NETWORK_CLASS_3G
     * @link #NETWORK_CLASS_4G
     * @link #NETWORK_CLASS_5G
     * @link #NETWORK_CLASS_WIFI
     */
    public static int getNetworkClass(NetworkInfo networkInfo) {
        // Raw subtypes are collapsed to NETWORK_CLASS_UNKNOWN here. getNetworkClassName instead
        // keeps the number in the name.
        int netWorkClass = getNetworkClassImpl(networkInfo);
        switch (netWorkClass) {
            case NETWORK_CLASS_NO_NETWORK:
            case NETWORK_CLASS_WIFI:
            case NETWORK_CLASS_2G:
            case NETWORK_CLASS_2_5G:
            case NETWORK_CLASS_2_75G:
            case NETWORK_CLASS_3G:
            case NETWORK_CLASS_4G:
            case NETWORK_CLASS_5G:
                return netWorkClass;
            default:
                return NETWORK_CLASS_UNKNOWN;
        }
    }

    /**
     * @param networkInfo NetworkInfo
     * @return network class name like NETWORK_CLASS_NAME_XX.
     * @link #NETWORK_CLASS_NAME_NO_NETWORK
     * @link #NETWORK_CLASS_NAME_2G
     * @link #NETWORK_CLASS_NAME_2_5G
     * @link #NETWORK_CLASS_NAME_2_75G
     * @link #NETWORK_CLASS_NAME_3G
     * @link #NETWORK_CLASS_NAME_4G
     * @link #NETWORK_CLASS_NAME_5G
     * @link #NETWORK_CLASS_NAME_WIFI
     * @link #NETWORK_CLASS_NAME_UNKNOWN
     */
    public static String getNetworkClassName(NetworkInfo networkInfo) {
        int netWorkClass = getNetworkClassImpl(networkInfo);
        switch (netWorkClass) {
            case NETWORK_CLASS_NO_NETWORK:
                return NETWORK_CLASS_NAME_NO_NETWORK;
            case NETWORK_CLASS_UNKNOWN:
                return NETWORK_CLASS_NAME_UNKNOWN;
            case NETWORK_CLASS_WIFI:
                return NETWORK_CLASS_NAME_WIFI;
            case NETWORK_CLASS_2G:
                return NETWORK_CLASS_NAME_2G;
            case NETWORK_CLASS_2_5G:
                return NETWORK_CLASS_NAME_2_5G;
            case NETWORK_CLASS_2_75G:
                return NETWORK_CLASS_NAME_2_75G;
            case NETWORK_CLASS_3G:
                return NETWORK_CLASS_NAME_3G;
            case NETWORK_CLASS_4G:
                return NETWORK_CLASS_NAME_4G;
            case NETWORK_CLASS_5G:
                return NETWORK_CLASS_NAME_5G;
            default:
                // Reached only for raw subtypes other than 0 and -1, e.g. subtype 21 gives
                // "unknown21".
                return NETWORK_CLASS_NAME_UNKNOWN_PREFIX + netWorkClass;
        }
    }

    /**
     * @param context Application Context
     * @return The network class of the given NetworkInfo
     * @link #NETWORK_CLASS_NO_NETWORK
     * @link #NETWORK_CLASS_WIFI
     * @link #NETWORK_CLASS_2G
     * @link #NETWORK_CLASS_2_5G
     * @link #NETWORK_CLASS_2_75G
     * @link #NETWORK_CLASS_3G
     * @link #NETWORK_CLASS_4G
     * @link #NETWORK_CLASS_5G
     */
    public static int getNetworkClass(Context context) {
        return getNetworkClass(getActiveNetworkInfo(context));
    }

    /**
     * @param context Application Context
     * @return The network class name
     * @link #NETWORK_CLASS_NAME_NO_NETWORK
     * @link #NETWORK_CLASS_NAME_WIFI
     * @link #NETWORK_CLASS_NAME_2G
     * @link #NETWORK_CLASS_NAME_2_5G
     * @link #NETWORK_CLASS_NAME_2_75G
     * @link #NETWORK_CLASS_NAME_3G
     * @link #NETWORK_CLASS_NAME_4G
     * @link #NETWORK_CLASS_NAME_5G
     * @link #NETWORK_CLASS_NAME_UNKNOWN
     */
    public static String getNetworkClassName(Context context) {
        return getNetworkClassName(getActiveNetworkInfo(context));
    }

    public static boolean isWifiNetwork(Context context) {
        return getNetworkClass(context) == NETWORK_CLASS_WIFI;
    }

    /**
     * Wi-Fi is detected by connection type. Every other type, including mobile, is classified by
     * its subtype.
     */
    private static int getNetworkClassImpl(NetworkInfo networkInfo) {
        if (networkInfo == null) {
            return NETWORK_CLASS_NO_NETWORK;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_CLASS_WIFI;
        }
        int networkKind = networkInfo.getSubtype();
        switch (networkKind) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case NETWORK_TYPE_GSM:
                return NETWORK_CLASS_2G;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return NETWORK_CLASS_2_5G;
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NETWORK_CLASS_2_75G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_EHRPD:
            case NETWORK_TYPE_HSPAP:
            case NETWORK_TYPE_TD_SCDMA:
                return NETWORK_CLASS_3G;
            case NETWORK_TYPE_LTE:
            case NETWORK_TYPE_IWLAN:
            case NETWORK_TYPE_LTE_CA:
                return NETWORK_CLASS_4G;
            case NETWORK_TYPE_NR:
                return NETWORK_CLASS_5G;
            default:
                // Returns the raw subtype. Subtypes 1 to 20 are all handled above, so a raw result
                // can equal a class constant only for 0, which is UNKNOWN.
                return networkKind;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isNetSystemUsableByApi(Context context) {
        // Returns true only when the active network has the VALIDATED capability, not merely a
        // connection. With no active network the capabilities are null and the result is false.
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    /**
     * 用于checkNetAvailable接口确定网络连接是否可用
     * @param checkNetAddress  用于检测的地址
     * @return  true:网络可用  false：网络不可用/或者返回码不为200
     */
    public static boolean isNetSystemUsableByConnect(String checkNetAddress) {
        // This is a blocking network call, so it must run off the main thread, or Android throws
        // NetworkOnMainThreadException, which is then swallowed as false.
        HttpURLConnection conn = null;
        boolean flag = false;
        try {
            URL url = new URL(checkNetAddress);
            conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("GET"); // 设置请求方法
            conn.setConnectTimeout(2000); // 设置连接网络超时时间
            // A server that connects but takes longer than 300 ms to answer is reported as
            // unavailable. A malformed address or any other error also gives false.
            conn.setReadTimeout(300); // 设置读取数据超时时间
            conn.connect(); // 开始连接网络
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK)
                flag = true;
        } catch (Throwable e) {
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return flag;
    }
}
