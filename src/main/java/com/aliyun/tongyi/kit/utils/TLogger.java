/*
 * Static front over ULog that writes debug, info, warn and error lines, with prefix used as the
 * tag. Some variants join string varargs with single spaces. longInfo splits long text into
 * 2048-character pieces. The error variants that take an exception write nothing when it is null.
 * Most methods first let surgeonFlag take the call through surgeon$dispatch and skip ULog when it
 * does, while the convenience overloads just forward to another method here.
 */
package com.aliyun.tongyi.kit.utils;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.ulog.ULog;

public class TLogger {

    private static transient ISurgeon surgeonFlag;

    /**
     * Used only by longInfo, as the size of each piece.
     */
    private static final int MAX_LOG_LENGTH = 2048;

    static {
        ReportUtil.addClassCallTime(354086279);
    }


    public static void setLoggable(boolean loggable) {
        ULog.setLoggable(loggable);
    }

    public static void debug(String prefix, String message) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag.surgeon$dispatch("3", new Object[]{prefix, message});
            return;
        }
        ULog.d(prefix, message);
    }

    public static void debug(String prefix, String first, String second) {
        debugAll(prefix, first, second);
    }

    public static void debugAll(String prefix, String... parts) {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag.surgeon$dispatch("9", new Object[]{prefix, parts});
            return;
        }
        // TextUtils.join places one space between parts, so ("a", "b") is logged as "a b".
        String joined = TextUtils.join(" ", parts);
        ULog.d(prefix, joined);
    }

    public static void error(String prefix, String message) {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag.surgeon$dispatch("6", new Object[]{prefix, message});
            return;
        }
        ULog.e(prefix, message);
    }

    public static void errorWithException(String prefix, String message, Exception e) {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag.surgeon$dispatch("7", new Object[]{prefix, message, e});
            return;
        }
        // Without an exception, nothing is logged, not even the message.
        if (e == null) {
            return;
        }
        ULog.e(prefix, message, e);
    }

    public static void error(String prefix, String message, Throwable throwable) {
        // Forwards to errorWithThrowable, so a null throwable also means no line is written.
        errorWithThrowable(prefix, message, throwable);
    }

    public static void errorWithThrowable(String prefix, String message, Throwable throwable) {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag.surgeon$dispatch("8", new Object[]{prefix, message, throwable});
            return;
        }
        // Same rule as errorWithException: without a throwable no line is written, even though
        // message may hold text.
        if (throwable == null) {
            return;
        }

        ULog.e(prefix, message, throwable);

    }

    /** The name some callers use for errorAll: the parts joined into one line. */
    public static void error(String prefix, String... parts) {
        // Java picks error(prefix, message) for exactly one message string, and error(prefix,
        // message, throwable) when the third argument is a Throwable. Two or more strings after
        // the prefix land here and are joined, so error(tag, "a", "b") logs "a b".
        errorAll(prefix, parts);
    }

    public static void errorAll(String prefix, String... parts) {
        if (InstrumentAPI.support(surgeonFlag, "12")) {
            surgeonFlag.surgeon$dispatch("12", new Object[]{prefix, parts});
            return;
        }
        String joined = TextUtils.join(" ", parts);
        ULog.e(prefix, joined);

    }

    public static void info(String prefix, String message) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag.surgeon$dispatch("4", new Object[]{prefix, message});
            return;
        }
        ULog.i(prefix, message);
    }

    public static void info(String prefix, String first, String second) {
        infoAll(prefix, first, second);
    }

    /** Logs a message of any length as info, in pieces that each fit in one log line. */
    public static void longInfo(String prefix, String message) {
        final int max = MAX_LOG_LENGTH;
        // String.valueOf turns a null message into the text "null", so the loop below always has a
        // string to cut.
        String text = String.valueOf(message);
        int start = 0;
        // The do/while writes one line even for an empty message. For 5000 characters, the pieces
        // are 0–2048, 2048–4096 and 4096–5000; start then reaches 6144, which ends the loop.
        do {
            ULog.i(prefix, text.substring(start, Math.min(text.length(), start + max)));
            start += max;
        } while (start < text.length());
    }

    public static void infoAll(String prefix, String... parts) {
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            surgeonFlag.surgeon$dispatch("10", new Object[]{prefix, parts});
            return;
        }
        String joined = TextUtils.join(" ", parts);
        ULog.i(prefix, joined);

    }

    public static void debugLog(String prefix, String message) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag.surgeon$dispatch("2", new Object[]{prefix, message});
            return;
        }
        // debug checks surgeonFlag again under its own key, so either key 2 or key 3 can take over
        // this call.
        debug(prefix, message);
    }

    public static void infoLog(String prefix, String message) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag.surgeon$dispatch("1", new Object[]{prefix, message});
            return;
        }
        // info checks surgeonFlag again under key 4 before reaching ULog.
        info(prefix, message);
    }

    public static void warn(String prefix, String message) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag.surgeon$dispatch("5", new Object[]{prefix, message});
            return;
        }
        ULog.w(prefix, message);
    }

    public static void warnAll(String prefix, String... parts) {
        if (InstrumentAPI.support(surgeonFlag, "11")) {
            surgeonFlag.surgeon$dispatch("11", new Object[]{prefix, parts});
            return;
        }
        String joined = TextUtils.join(" ", parts);
        ULog.w(prefix, joined);

    }
}
