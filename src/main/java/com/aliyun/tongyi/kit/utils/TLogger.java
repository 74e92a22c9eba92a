package com.aliyun.tongyi.kit.utils;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.ulog.ULog;

/**
 * Thin wrapper over ULog. Each call may be replaced through InstrumentAPI under its id before
 * reaching ULog.
 */
public class TLogger {

    private static transient ISurgeon surgeonFlag;

    private static final int MAX_LOG_LENGTH = 2048;

    static {
        ReportUtil.addClassCallTime(354086279);
    }


    public static void setLoggable(boolean loggable) {
        ULog.setLoggable(loggable);
    }

    public static void debug(String prefix, String var) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag.surgeon$dispatch("3", new Object[]{prefix, var});
            return;
        }
        ULog.d(prefix, var);
    }

    public static void debug(String prefix, String var, String var2) {
        debugAll(prefix, var, var2);
    }

    /**
     * Joins the parts with single spaces, so ("a", "b") logs "a b". The same applies to errorAll,
     * infoAll and warnAll.
     */
    public static void debugAll(String prefix, String... var) {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag.surgeon$dispatch("9", new Object[]{prefix, var});
            return;
        }
        String varString = TextUtils.join(" ", var);
        ULog.d(prefix, varString);
    }

    public static void error(String prefix, String var) {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag.surgeon$dispatch("6", new Object[]{prefix, var});
            return;
        }
        ULog.e(prefix, var);
    }

    public static void errorWithException(String prefix, String var, Exception e) {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag.surgeon$dispatch("7", new Object[]{prefix, var, e});
            return;
        }
        // A null exception suppresses the whole entry, message included.
        if (e == null) {
            return;
        }
        ULog.e(prefix, var, e);
    }

    public static void error(String prefix, String var, Throwable throwable) {
        errorWithThrowable(prefix, var, throwable);
    }

    public static void errorWithThrowable(String prefix, String var, Throwable throwable) {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag.surgeon$dispatch("8", new Object[]{prefix, var, throwable});
            return;
        }
        // Same rule as errorWithException: without a throwable no line is written, even though var
        // may hold a message.
        if (throwable == null) {
            return;
        }

        ULog.e(prefix, var, throwable);

    }

    /** The name some callers use for errorAll: the parts joined into one line. */
    public static void error(String prefix, String... var) {
        errorAll(prefix, var);
    }

    public static void errorAll(String prefix, String... var) {
        if (InstrumentAPI.support(surgeonFlag, "12")) {
            surgeonFlag.surgeon$dispatch("12", new Object[]{prefix, var});
            return;
        }
        String varString = TextUtils.join(" ", var);
        ULog.e(prefix, varString);

    }

    public static void info(String prefix, String var) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag.surgeon$dispatch("4", new Object[]{prefix, var});
            return;
        }
        ULog.i(prefix, var);
    }

    public static void info(String prefix, String var, String var2) {
        infoAll(prefix, var, var2);
    }

    /** Logs a message of any length as info, in pieces that each fit in one log line. */
    public static void longInfo(String prefix, String var) {
        final int max = MAX_LOG_LENGTH;
        String text = String.valueOf(var);
        int start = 0;
        do {
            ULog.i(prefix, text.substring(start, Math.min(text.length(), start + max)));
            start += max;
        } while (start < text.length());
    }

    public static void infoAll(String prefix, String... var) {
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            surgeonFlag.surgeon$dispatch("10", new Object[]{prefix, var});
            return;
        }
        String varString = TextUtils.join(" ", var);
        ULog.i(prefix, varString);

    }

    /**
     * Routes through debug(), so a replacement registered for debug also applies here.
     */
    public static void debugLog(String prefix, String var) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag.surgeon$dispatch("2", new Object[]{prefix, var});
            return;
        }
        debug(prefix, var);
    }

    /**
     * Routes through info(), so a replacement registered for info also applies here.
     */
    public static void infoLog(String prefix, String var) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag.surgeon$dispatch("1", new Object[]{prefix, var});
            return;
        }
        info(prefix, var);
    }

    public static void warn(String prefix, String var) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag.surgeon$dispatch("5", new Object[]{prefix, var});
            return;
        }
        ULog.w(prefix, var);
    }

    public static void warnAll(String prefix, String... var) {
        if (InstrumentAPI.support(surgeonFlag, "11")) {
            surgeonFlag.surgeon$dispatch("11", new Object[]{prefix, var});
            return;
        }
        String varString = TextUtils.join(" ", var);
        ULog.w(prefix, varString);

    }
}
