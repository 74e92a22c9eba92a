/*
 * Resolves and caches the name of the running process, and tells whether it is the app's main
 * process. getProcessName returns the static cache when it is non-empty. Otherwise it reads
 * /proc/<pid>/cmdline, falls back to the ActivityManager's list of running processes, and stores
 * the result in the cache, even when the result is null. isMainProcess compares that name with the
 * package name taken from Global.context.
 */
package com.ali.alihadeviceevaluator.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.FileInputStream;
import java.util.List;

/**
 * 进程相关工具类
 */
public final class ProcessUtils {
    /**
     * Shared by every method here. Null or empty means not yet resolved, so getProcessName retries
     * the lookups on each call until one of them yields a name.
     */
    private static String processName;

    static {
        ReportUtil.addClassCallTime(195048111);
    }

    /**
     * 获取当前进程名称
     *
     * @return String
     */
    public static String getProcessName() {
        Context context = Global.context;
        // 优先从变量中获取
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        //优先从cmdline文件中读取
        String name = readProcessNameFromCmdline();
        // The system query runs only when the cmdline read failed or came back empty, and only
        // when a context exists to reach the ActivityManager.
        if (TextUtils.isEmpty(name) && context != null) {  //再从系统接口中读取
            name = findProcessNameByPid(context);
        }
        processName = name;
        return processName;
    }

    /**
     * 通过pid获取当前进程name
     *
     * @param context 上下文
     * @return 进程名称
     */
    private static String findProcessNameByPid(Context context) {
        if (context == null) {
            return null;
        }
        // Unlike getProcessName, this check treats a cached empty string as found and returns it
        // as is.
        if (processName != null) {
            return processName;
        }
        final int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (processInfos == null) {
            return null;
        }
        // If no entry has our pid, the loop leaves the cache unchanged, so it is still null and
        // null is returned.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info != null && info.pid == pid) {
                processName = info.processName;
                break;
            }
        }
        return processName;
    }

    /**
     * 通过cmdline文件中读取进程名
     *
     * @return String
     */
    private static String readProcessNameFromCmdline() {
        // For example, pid 1234 gives "/proc/1234/cmdline".
        String cmdlinePath = "/proc/" + android.os.Process.myPid() + "/" + "cmdline";
        byte[] buffer = new byte[1024];
        FileInputStream stream = null;
        int size = 0;
        try {
            stream = new FileInputStream(cmdlinePath);
            // This is a single read of at most 1024 bytes. Any exception is swallowed and leaves
            // size at 0, and end of file returns -1; the size > 0 check below treats both as no
            // name.
            size = stream.read(buffer);
        } catch (Exception e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
        if (size > 0) {
            String tmp = new String(buffer, 0, size);
            // cmdline ends its arguments with NUL characters, and trim strips them because they
            // are below space, so "app.name\0" becomes "app.name".
            return tmp.trim();
        }
        return null;
    }

    /**
     * 判断当前进程是否是主进程
     *
     * @return boolean
     */
    public static boolean isMainProcess() {
        // Without a context there is no package name to compare against, so the answer is false.
        if (Global.context == null) {
            return false;
        }
        String processName = getProcessName();
        String mainProcessName = Global.context.getPackageName();
        // Only an exact match with the package name counts, so a process whose name adds a suffix
        // to the package name is not the main one.
        return !TextUtils.isEmpty(processName) && processName.equals(mainProcessName);
    }
}
