/*
 * Static helpers that read device and process state from Android system services and act on an
 * Activity window. They cover screen and display sizes, a keyboard height kept in shared
 * preferences, the SDK level, foreground and main-process checks, device identifiers, storage
 * access mode, running services and the first line of /proc/cpuinfo. Most methods first let
 * surgeonFlag take the call through surgeon$dispatch, keyed by a string, and skip their own body
 * when it does. sApplication must be assigned before getAndroidId or the TYFileProvider helpers
 * run.
 */
package com.aliyun.tongyi.kit.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.kit.AppContext;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.platform.privacy.api.asm.android_telephony_TelephonyManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

public class SystemUtils {

    private static transient ISurgeon surgeonFlag;

    static {
        ReportUtil.addClassCallTime(632080950);
    }

    /**
     * Nothing in this class assigns it; getAndroidId and TYFileProvider dereference it, so they
     * throw NullPointerException until it is set.
     */
    public static Application sApplication;

    public static boolean sIsApkDebug = true;

    public static boolean isStartMainPage = false;

    public static boolean isStartLoginPage = false;

    public static boolean isShowBanPage = false;

    public static String START_TYPE = "";

    /**
     * 保存键盘高度。
     */
    public static void saveKeyboardHeight(Context context, int keyboardHeight) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag.surgeon$dispatch("1", new Object[]{context, keyboardHeight});
            return;
        }
        // Only positive heights are stored, so a measurement of 0 never overwrites a saved height;
        // any failure of the preference write is swallowed.
        if (keyboardHeight > 0) {
            try {
                SharedPreferencesUtils.putIntWithContext(context, "SYSTEM_KEYBOARD_HEIGHT", keyboardHeight);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 获取键盘高度
     */
    public static int getKeyboardHeight(Context context) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            return (Integer) surgeonFlag.surgeon$dispatch("2", new Object[]{context});
        }
        // Stays 0 when no height was saved or when the preference read throws.
        int keyboardHeight = 0;
        try {
            keyboardHeight = SharedPreferencesUtils.getIntWithContext(context, "SYSTEM_KEYBOARD_HEIGHT", 0);
        } catch (Exception ignored) {
        }
        return keyboardHeight;
    }

    public static int getSdkInt() {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            return (Integer) surgeonFlag.surgeon$dispatch("4", new Object[0]);
        }
        try {
            // SDK_INT is read by reflection. If that fails, the string field SDK is parsed. If
            // that also fails, the method returns 2.
            return Build.VERSION.class.getField("SDK_INT").getInt(null);
        } catch (Exception e) {
            try {
                return Integer.parseInt((String) Objects.requireNonNull(Build.VERSION.class.getField("SDK").get(null)));
            } catch (Exception exception) {
                return 2;
            }
        }
    }

    /**
     * The Android API level of the system, for example 34.
     */
    public static int getSystemVersion() {
        return getSdkInt();
    }

    public static int getScreenWidth(Context context) {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            return (Integer) surgeonFlag.surgeon$dispatch("7", new Object[]{context});
        }
        // Uses the metrics of the context's resources, whereas getDisplayWidth asks the
        // WindowManager's default display and returns 0 for a null context.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            return (Integer) surgeonFlag.surgeon$dispatch("8", new Object[]{context});
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayWidth(Context context) {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            return (Integer) surgeonFlag.surgeon$dispatch("9", new Object[]{context});
        }
        if (context != null) {
            DisplayMetrics metric = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metric);
            return metric.widthPixels;
        }
        return 0;
    }

    public static int getDisplayHeight(Context context) {
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            return (Integer) surgeonFlag.surgeon$dispatch("10", new Object[]{context});
        }
        if (context != null) {
            DisplayMetrics metric = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metric);
            return metric.heightPixels;
        }
        return 0;
    }

    public static boolean isAppInForeground(Context context) {
        if (InstrumentAPI.support(surgeonFlag, "11")) {
            return (Boolean) surgeonFlag.surgeon$dispatch("11", new Object[]{context});
        }
        // Looks for the process whose name equals the package name. Importance FOREGROUND or
        // VISIBLE gives true; any other importance, or no matching process, gives false.
        for (ActivityManager.RunningAppProcessInfo info : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            if (info.processName.equals(context.getPackageName())) {
                switch (info.importance) {
                    case ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND:
                        return false;

                    case ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND:
                    case ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE:
                        return true;

                    default:
                        return false;
                }
            }
        }
        return false;
    }


    public static boolean isDeviceIdInvalid(Context context) {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            return (Boolean) surgeonFlag.surgeon$dispatch("6", new Object[]{context});
        }
        TelephonyManager tm =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            //some Android devices have no device id, we should prevent this case
            String deviceId = getDeviceId(tm);
            // A null id, or one equal to the constant string here, makes the id count as invalid.
            // When there is no TelephonyManager at all, the result is false.
            if (deviceId == null || deviceId.equals("000000000000000")) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("HardwareIds")
    private static String getDeviceId(TelephonyManager tm) {
        if (InstrumentAPI.support(surgeonFlag, "19")) {
            return (String) surgeonFlag.surgeon$dispatch("19", new Object[]{tm});
        }
        // Reads the id through the static wrapper android_telephony_TelephonyManager.getDeviceId,
        // which takes tm as its argument, instead of calling tm directly.
        return android_telephony_TelephonyManager.getDeviceId(tm);
    }

    public static boolean hasAllFilesAccess() {
        if (InstrumentAPI.support(surgeonFlag, "18")) {
            return (Boolean) surgeonFlag.surgeon$dispatch("18", new Object[0]);
        }
        // Below Android 11 (R) the result is always false. On R and later, Environment is asked,
        // and a NoSuchMethodError is also turned into false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                return Environment.isExternalStorageManager();
            } catch (NoSuchMethodError e) {
                return false;
            }
        } else {
            return false;
        }
    }

    public static String getAndroidId() {
        if (InstrumentAPI.support(surgeonFlag, "14")) {
            return (String) surgeonFlag.surgeon$dispatch("14", new Object[0]);
        }
        return Settings.Secure.getString(sApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getProcessName(Context context) {
        if (InstrumentAPI.support(surgeonFlag, "15")) {
            return (String) surgeonFlag.surgeon$dispatch("15", new Object[]{context});
        }
        // Matches this process's pid against the running-process list. The result is null when
        // that list is null or empty, or when no entry has this pid.
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps != null && !runningApps.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        }
        return null;
    }

    public static boolean isMainProcess() {
        if (InstrumentAPI.support(surgeonFlag, "16")) {
            return (Boolean) surgeonFlag.surgeon$dispatch("16", new Object[0]);
        }
        Context context = AppContext.get();
        String processName = context.getPackageName();
        // Only a process named exactly as the package counts as main. A secondary process such as
        // "com.example.app:push" fails the equals, and so does a null from getProcessName.
        return processName.equals(getProcessName(context));
    }

    /**
     * True when the app sees shared storage through scoped storage: from Android 10 (API 29) on,
     * unless it still runs with the legacy storage view.
     */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy();
    }

    public static boolean isAndroidQOrLater() {
        // True on Android 10 (API 29) and later.
        return InstrumentAPI.support(surgeonFlag, "17")
                ? ((Boolean) surgeonFlag.surgeon$dispatch("17", new Object[0]))
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isServiceRunning(Context context, String serviceClassname) {
        // The do/while(false) lets each null check break out to the shared false at the end.
        do {
            if (InstrumentAPI.support(surgeonFlag, "5")) {
                return (Boolean) surgeonFlag.surgeon$dispatch("5", new Object[]{context, serviceClassname});
            }
            if (context == null) {
                break;
            }
            ActivityManager myManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (myManager == null) {
                break;
            }
            List<ActivityManager.RunningServiceInfo> runningService = myManager
                    .getRunningServices(30);
            for (int i = 0; i < runningService.size(); i++) {
                if (runningService.get(i).service.getClassName().contains(
                        serviceClassname)) {
                    return true;
                }
            }
        } while (false);

        return false;
    }

    /**
     * 隐藏当前Activity
     */
    public static void moveActivityToBack(Activity activity) {
        if (InstrumentAPI.support(surgeonFlag, "13")) {
            surgeonFlag.surgeon$dispatch("13", new Object[]{activity});
            return;
        }
        try {
            // An embedded child activity moves its parent's task rather than its own. Any
            // Throwable is ignored.
            Activity parentActivity = activity.getParent() != null ? activity.getParent() : activity;
            parentActivity.moveTaskToBack(true);
        } catch (Throwable ignore) {
        }
    }

    public static void setTransparentStatusBar(Activity activity) {
        if (InstrumentAPI.support(surgeonFlag, "12")) {
            surgeonFlag.surgeon$dispatch("12", new Object[]{activity});
            return;
        }
        Window window = activity.getWindow();
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the content view extend under the status bar
        // while the reported insets stay stable.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(flags);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static String getCpuInfo() {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            return (String) surgeonFlag.surgeon$dispatch("3", new Object[0]);
        }
        FileReader fr = null;
        BufferedReader br = null;
        String cpuInfo = null;
        try {
            // Only the first line of the file is read.
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr, 1024);
            cpuInfo = br.readLine();
            br.close();
            fr.close();
        } catch (FileNotFoundException ignored) {

        } catch (IOException ignored) {

        }

        if (cpuInfo != null) {
            // The text after the first colon is returned, trimmed: "Processor\t: ARMv8 rev 4"
            // gives "ARMv8 rev 4". With no colon, indexOf gives -1, so the whole line is returned,
            // trimmed.
            return cpuInfo.substring(cpuInfo.indexOf(':') + 1).trim();
        }

        // Reached when the file is missing or unreadable, which leaves cpuInfo null.
        return "";
    }

}
