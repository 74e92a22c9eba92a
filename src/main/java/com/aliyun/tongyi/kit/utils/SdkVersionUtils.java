package com.aliyun.tongyi.kit.utils;

import android.os.Build;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Each check reads Build.VERSION.SDK_INT at the moment of the call. If the dispatcher in
 * $surgeonFlag supports a method's key, its result replaces the version test.
 */
public class SdkVersionUtils {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(541917793);
    }
    
    /**
     * Always true.
     */
    public static boolean isMinSdkSupported() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[0]);
        }
        // Only a dispatcher that supports key "4" can make this return false.
        return true;
    }
    
    /**
     * Check if the current API level is O (26) or higher
     * @return true if SDK_INT >= Build.VERSION_CODES.O
     */
    public static boolean isOreoOrLater() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
    
    /**
     * Check if the current API level is P (28) or higher
     * @return true if SDK_INT >= Build.VERSION_CODES.P
     */
    public static boolean isPieOrLater() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[0]);
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
    
    /**
     * Check if the current API level is Q (29) or higher
     * @return true if SDK_INT >= Build.VERSION_CODES.Q
     */
    public static boolean isAndroid10OrLater() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[0]);
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
    
    /**
     * Check if the current API level is R (30) or higher
     * @return true if SDK_INT >= Build.VERSION_CODES.R
     */
    public static boolean isAndroid11OrLater() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[0]);
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
    
    /**
     * Check if the current API level is Tiramisu (33) or higher
     * @return true if SDK_INT >= 33
     */
    public static boolean isAndroid13OrLater() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[0]);
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
    
    /**
     * Check if the current API level is Nougat (24)
     * @return true if SDK_INT == Build.VERSION_CODES.N
     */
    public static boolean isNougat() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[0]);
        }
        // Exact match only, so API 25 returns false even though it is also Nougat-based.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N;
    }
    
    /**
     * Check if the current API level is Oreo (26)
     * @return true if SDK_INT == Build.VERSION_CODES.O
     */
    public static boolean isOreo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[0]);
        }
        // Exact match only, so API 27 returns false. Use isOreoOrLater for a range check.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O;
    }
    
    /**
     * Always false.
     */
    public static boolean isFeatureEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Only a dispatcher that supports key "1" can make this return true.
        return false;
    }
}
